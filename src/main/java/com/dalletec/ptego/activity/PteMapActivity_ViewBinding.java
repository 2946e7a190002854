/*
 * Connects PteMapActivity to its layout. It looks up the left and pngView views in the given
 * source view, stores them in the activity's fields and routes clicks on left to onViewClicked.
 * unbind reverses all of it.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class PteMapActivity_ViewBinding implements Unbinder {
  private PteMapActivity target;

  private View view2131296475;

  public PteMapActivity_ViewBinding(PteMapActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public PteMapActivity_ViewBinding(final PteMapActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.pngView = Utils.findRequiredViewAsType(source, R.id.pngView, "field 'pngView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PteMapActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first call nulls
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left = null;
    target.pngView = null;

    view2131296475.setOnClickListener(null);
    view2131296475 = null;
  }
}
