/*
 * Connects a TopicSearchAdapter.ViewHolder to its row view: the constructor finds the name and
 * count text views by id and writes them into the holder, and unbind nulls both fields. Unbind
 * works once, because target is cleared first; a second call throws IllegalStateException.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class TopicSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopicSearchAdapter.ViewHolder target;

  public TopicSearchAdapter$ViewHolder_ViewBinding(TopicSearchAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
  }

  @Override
  public void unbind() {
    TopicSearchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.count = null;
  }
}
