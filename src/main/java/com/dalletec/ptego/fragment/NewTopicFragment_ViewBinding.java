/*
 * Binds NewTopicFragment's three @BindView fields to the views with ids swipe, recycle and empty
 * in the inflated layout, and the lookup throws if any is absent or of another type. The fields
 * are package-private, so this class in the same package can set them. unbind nulls the fields and
 * may run only once, because a second call throws.
 */
package com.dalletec.ptego.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;

public class NewTopicFragment_ViewBinding implements Unbinder {
  private NewTopicFragment target;

  public NewTopicFragment_ViewBinding(NewTopicFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", DalletecSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.empty = null;
  }
}
