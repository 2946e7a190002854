/*
 * Fills and clears the two view fields of an ApplySmallAdapter.ViewHolder. The constructor looks
 * up each view by id inside the row view and casts it to the field's type. unbind nulls the same
 * fields, and a binding can be unbound only once.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGAImageView;

import com.dalletec.ptego.R;

public class ApplySmallAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ApplySmallAdapter.ViewHolder target;

  public ApplySmallAdapter$ViewHolder_ViewBinding(ApplySmallAdapter.ViewHolder target, View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", BGAImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplySmallAdapter.ViewHolder target = this.target;
    // The holder reference is cleared before the fields are nulled, so a second unbind call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.content = null;
  }
}
