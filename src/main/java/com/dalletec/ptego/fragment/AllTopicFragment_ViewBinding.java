/*
 * Binds and releases the three views that AllTopicFragment marks with @BindView. The constructor
 * finds each one in the inflated root by id and casts it to the field's type, and fails if a view
 * is missing or has another type. unbind sets all three fields to null.
 */
package com.dalletec.ptego.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;

public class AllTopicFragment_ViewBinding implements Unbinder {
  private AllTopicFragment target;

  @UiThread
  public AllTopicFragment_ViewBinding(AllTopicFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", DalletecSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws instead of touching the fragment again.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.empty = null;
  }
}
