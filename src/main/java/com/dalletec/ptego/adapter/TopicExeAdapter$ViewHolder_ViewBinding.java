/*
 * Binds the title and practice-count TextViews of a TopicExeAdapter question row and clears them
 * on unbind. A row layout without R.id.name or R.id.count makes the constructor throw. unbind
 * works only once, since it nulls its target.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class TopicExeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopicExeAdapter.ViewHolder target;

  @UiThread
  public TopicExeAdapter$ViewHolder_ViewBinding(TopicExeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicExeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.count = null;
  }
}
