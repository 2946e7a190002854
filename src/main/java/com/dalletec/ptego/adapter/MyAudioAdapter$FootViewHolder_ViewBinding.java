/*
 * Fills a MyAudioAdapter.FootViewHolder with its progress bar and state text from the footer
 * layout. unbind clears both references again. A second unbind throws because target is already
 * null.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class MyAudioAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private MyAudioAdapter.FootViewHolder target;

  public MyAudioAdapter$FootViewHolder_ViewBinding(MyAudioAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the footer layout lacks that id or if the view there has another type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.foot_view_item_tv, "field 'tv_state'", TextView.class);
  }

  @Override
  public void unbind() {
    MyAudioAdapter.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the holder without references to the footer's views.
    target.mProgressBar = null;
    target.tv_state = null;
  }
}
