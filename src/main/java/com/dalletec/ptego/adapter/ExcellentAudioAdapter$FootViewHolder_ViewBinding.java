/*
 * Butter Knife binder for the footer holder: the constructor finds the progress bar and status
 * text inside the footer view and stores them in the holder. Unbind later clears both fields.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class ExcellentAudioAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private ExcellentAudioAdapter.FootViewHolder target;

  public ExcellentAudioAdapter$FootViewHolder_ViewBinding(ExcellentAudioAdapter.FootViewHolder target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.foot_view_item_tv, "field 'tv_state'", TextView.class);
  }

  @Override
  public void unbind() {
    ExcellentAudioAdapter.FootViewHolder target = this.target;
    // A second unbind fails fast because the first call nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.tv_state = null;
  }
}
