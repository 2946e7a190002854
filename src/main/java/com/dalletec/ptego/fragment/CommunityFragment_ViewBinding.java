/*
 * Looks up the swipe layout, list, empty placeholder and add button by id in the inflated layout
 * and stores them in the fragment's fields. findRequiredView fails at once if a view is missing or
 * of the wrong type. The add button's clicks are forwarded to onViewClicked. unbind clears the
 * fields and that listener, and it may be called only once.
 */
package com.dalletec.ptego.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  /**
   * Kept so that unbind can detach the click listener from the add button.
   */
  private View view7f090042;

  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", DalletecSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'floatingActionButton' and method 'onViewClicked'");
    target.floatingActionButton = Utils.castView(view, R.id.add, "field 'floatingActionButton'", ImageView.class);
    view7f090042 = view;
    // DebouncingOnClickListener drops a click arriving too soon after the previous one, so fast
    // double taps can't open the login or post screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CommunityFragment target = this.target;
    // target is set to null on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.empty = null;
    target.floatingActionButton = null;

    view7f090042.setOnClickListener(null);
    view7f090042 = null;
  }
}
