/*
 * Connects a TopicSearchAdapter.FootViewHolder to its row view: the constructor looks up the
 * progress bar and the state text by id and stores them in the holder's fields, and unbind clears
 * them again. Unbind works once per binding, because it nulls the target first; a second call
 * throws IllegalStateException.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class TopicSearchAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private TopicSearchAdapter.FootViewHolder target;

  public TopicSearchAdapter$FootViewHolder_ViewBinding(TopicSearchAdapter.FootViewHolder target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.foot_view_item_tv, "field 'tv_state'", TextView.class);
  }

  @Override
  public void unbind() {
    TopicSearchAdapter.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.tv_state = null;
  }
}
