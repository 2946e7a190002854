/*
 * Connects the three TextView fields of TopicAdapter.ViewHolder to views in a topic row and later
 * releases them. The constructor finds each view by id under the given root and throws if one is
 * missing or is not a TextView. unbind nulls the fields and the target, so calling it a second
 * time throws.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class TopicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopicAdapter.ViewHolder target;

  @UiThread
  public TopicAdapter$ViewHolder_ViewBinding(TopicAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.shortName = Utils.findRequiredViewAsType(source, R.id.short_name, "field 'shortName'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.shortName = null;
    target.total = null;
  }
}
