/*
 * Connects TopicExeAdapter's footer holder to its progress bar and status text by id and releases
 * both on unbind. The constructor throws if the footer layout lacks either id or if a view has
 * another type. unbind nulls the target first, so a second call throws instead of running twice.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class TopicExeAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private TopicExeAdapter.FootViewHolder target;

  @UiThread
  public TopicExeAdapter$FootViewHolder_ViewBinding(TopicExeAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.foot_view_item_tv, "field 'tv_state'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicExeAdapter.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.tv_state = null;
  }
}
