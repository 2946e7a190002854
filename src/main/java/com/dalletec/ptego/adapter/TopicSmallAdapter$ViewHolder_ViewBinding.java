/*
 * Sets the shortName field of TopicSmallAdapter.ViewHolder from the row's short_name view on
 * construction, and nulls it on unbind. Because target is cleared first, unbind can run only once;
 * a second call throws IllegalStateException.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class TopicSmallAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopicSmallAdapter.ViewHolder target;

  public TopicSmallAdapter$ViewHolder_ViewBinding(TopicSmallAdapter.ViewHolder target, View source) {
    this.target = target;

    target.shortName = Utils.findRequiredViewAsType(source, R.id.short_name, "field 'shortName'", TextView.class);
  }

  @Override
  public void unbind() {
    TopicSmallAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shortName = null;
  }
}
