/*
 * Binds the footer holder's progress bar and status text to views looked up by id in the footer
 * layout. Unbind clears both so the holder no longer references those views.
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

public class FavoritesAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private FavoritesAdapter.FootViewHolder target;

  @UiThread
  public FavoritesAdapter$FootViewHolder_ViewBinding(FavoritesAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.foot_view_item_tv, "field 'tv_state'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoritesAdapter.FootViewHolder target = this.target;
    // target is null only after an earlier unbind, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.tv_state = null;
  }
}
