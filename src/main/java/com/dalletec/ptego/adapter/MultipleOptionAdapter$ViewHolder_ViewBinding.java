/*
 * Connects a MultipleOptionAdapter.ViewHolder to its row view. The constructor fills the holder's
 * optionDetail label from the layout, and unbind drops that reference. unbind may run once per
 * binding.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class MultipleOptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultipleOptionAdapter.ViewHolder target;

  public MultipleOptionAdapter$ViewHolder_ViewBinding(MultipleOptionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no option_detail view or that view is not a TextView.
    target.optionDetail = Utils.findRequiredViewAsType(source, R.id.option_detail, "field 'optionDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    MultipleOptionAdapter.ViewHolder target = this.target;
    // A cleared target means unbind already ran, so a second call fails here instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionDetail = null;
  }
}
