/*
 * Fills a SingleOptionAdapter.ViewHolder's optionDetail label from the row layout. unbind releases
 * that reference again. Calling unbind twice throws.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class SingleOptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SingleOptionAdapter.ViewHolder target;

  public SingleOptionAdapter$ViewHolder_ViewBinding(SingleOptionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if option_detail is missing from the row or is not a TextView.
    target.optionDetail = Utils.findRequiredViewAsType(source, R.id.option_detail, "field 'optionDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    SingleOptionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionDetail = null;
  }
}
