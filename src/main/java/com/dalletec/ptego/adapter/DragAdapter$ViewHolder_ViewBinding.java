/*
 * Fills DragAdapter.ViewHolder.optionDetail from the option_detail view of a row and nulls it
 * again on unbind. A second unbind throws because the holder reference is cleared first.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class DragAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DragAdapter.ViewHolder target;

  public DragAdapter$ViewHolder_ViewBinding(DragAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails with the field name in the message if the id is absent from the row layout.
    target.optionDetail = Utils.findRequiredViewAsType(source, R.id.option_detail, "field 'optionDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    DragAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionDetail = null;
  }
}
