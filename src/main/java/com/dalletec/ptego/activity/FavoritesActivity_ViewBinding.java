/*
 * Connects FavoritesActivity's annotated fields to views found under a source view, checking each
 * view's type, and routes clicks on the back button, editor button, delete button and select-all
 * row to target.onViewClicked. Each of these four clickable views is also kept in its own field so
 * that unbind can detach its listener. unbind nulls every field of the target and refuses to run a
 * second time.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;

public class FavoritesActivity_ViewBinding implements Unbinder {
  private FavoritesActivity target;

  private View view2131296475;

  private View view2131296476;

  private View view2131296351;

  private View view2131296546;

  /**
   * Uses the activity window's decor view as the root for every view lookup.
   */
  public FavoritesActivity_ViewBinding(FavoritesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws when an id is missing from the layout, and castView throws when the
   * view is not of the expected class, so a layout that doesn't match fails here, at bind time.
   */
  public FavoritesActivity_ViewBinding(final FavoritesActivity target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", DalletecSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_frame_common_top_leftButton, "field 'ib_frame_common_top_leftButton' and method 'onViewClicked'");
    target.ib_frame_common_top_leftButton = Utils.castView(view, R.id.ib_frame_common_top_leftButton, "field 'ib_frame_common_top_leftButton'", ImageView.class);
    view2131296475 = view;
    // DebouncingOnClickListener drops a click that arrives while a previous click is still being
    // handled, so a quick double tap, for example on delete, produces one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_editor, "field 'mBtnEditor' and method 'onViewClicked'");
    target.mBtnEditor = Utils.castView(view, R.id.btn_editor, "field 'mBtnEditor'", Button.class);
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlMycollectionBottomDialog = Utils.findRequiredViewAsType(source, R.id.ll_mycollection_bottom_dialog, "field 'mLlMycollectionBottomDialog'", LinearLayout.class);
    target.mSelectAll = Utils.findRequiredViewAsType(source, R.id.select_all, "field 'mSelectAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", TextView.class);
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.img_select_all = Utils.findRequiredViewAsType(source, R.id.img_select_all, "field 'img_select_all'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'll_select_all' and method 'onViewClicked'");
    target.ll_select_all = Utils.castView(view, R.id.ll_select_all, "field 'll_select_all'", LinearLayout.class);
    view2131296546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the target reference first, so a second call throws, then nulls the view fields and
   * removes the four click listeners set in the constructor.
   */
  @Override
  public void unbind() {
    FavoritesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.empty = null;
    target.ib_frame_common_top_leftButton = null;
    target.mBtnEditor = null;
    target.mLlMycollectionBottomDialog = null;
    target.mSelectAll = null;
    target.mBtnDelete = null;
    target.img_select_all = null;
    target.ll_select_all = null;

    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
    view2131296546.setOnClickListener(null);
    view2131296546 = null;
  }
}
