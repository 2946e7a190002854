/*
 * Connects a SingleOptionResultAdapter.ViewHolder to its row by filling optionDetail from
 * option_detail. unbind nulls that field once; a repeated call throws.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class SingleOptionResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SingleOptionResultAdapter.ViewHolder target;

  public SingleOptionResultAdapter$ViewHolder_ViewBinding(SingleOptionResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no option_detail view or if that view has another type.
    target.optionDetail = Utils.findRequiredViewAsType(source, R.id.option_detail, "field 'optionDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    SingleOptionResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionDetail = null;
  }
}
