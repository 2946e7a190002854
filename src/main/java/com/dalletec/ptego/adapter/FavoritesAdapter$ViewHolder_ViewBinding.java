/*
 * Binds the favorite row holder's title, category text and check image to views found by id, and
 * clears all three on unbind. If a view is missing from the layout or has another type, the
 * constructor throws.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class FavoritesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavoritesAdapter.ViewHolder target;

  @UiThread
  public FavoritesAdapter$ViewHolder_ViewBinding(FavoritesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    // check_box is typed as an ImageView; the adapter shows selection by swapping its image.
    target.check_box = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'check_box'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoritesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.count = null;
    target.check_box = null;
  }
}
