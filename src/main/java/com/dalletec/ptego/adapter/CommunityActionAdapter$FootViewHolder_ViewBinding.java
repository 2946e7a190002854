/*
 * Fills and clears the progress bar and state text of a CommunityActionAdapter.FootViewHolder. The
 * constructor looks up progressbar and foot_view_item_tv inside the footer view and casts each
 * one. unbind nulls both fields and throws if the binding was already cleared.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class CommunityActionAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private CommunityActionAdapter.FootViewHolder target;

  public CommunityActionAdapter$FootViewHolder_ViewBinding(CommunityActionAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing from the
    // layout.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.foot_view_item_tv, "field 'tv_state'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunityActionAdapter.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.tv_state = null;
  }
}
