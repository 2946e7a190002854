/*
 * Connects SearchActivity's bound fields to views found by id under a root view. Clicks on the
 * back arrow and the search button go to onViewClicked through debounced listeners. The
 * one-argument constructor uses the activity window's decor view as that root. unbind undoes this
 * once: it nulls the fields and removes both click listeners, and a second call throws
 * IllegalStateException.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dalletec.ptego.R;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * The two clickable views are kept so unbind can remove their click listeners.
   */
  private View view2131296475;

  private View view2131296770;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent under source. The description string names the
    // field and method in that failure's message.
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    view2131296475 = view;
    // DebouncingOnClickListener drops further clicks that arrive before the first has been
    // handled, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_search, "field 'search_btn' and method 'onViewClicked'");
    target.search_btn = Utils.castView(view, R.id.to_search, "field 'search_btn'", ImageView.class);
    view2131296770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are only found and cast to their field types, with no listeners
    // attached.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tbHome, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", DalletecSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views makes the null check above reject any later call.
    this.target = null;

    target.left = null;
    target.search_btn = null;
    target.search = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.empty = null;

    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296770.setOnClickListener(null);
    view2131296770 = null;
  }
}
