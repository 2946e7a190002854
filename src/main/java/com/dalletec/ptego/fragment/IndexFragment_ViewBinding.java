/*
 * Connects an IndexFragment to its inflated layout. The constructor looks up seventeen views by id
 * in the source view and stores each in the fragment's matching field. Six of them get the same
 * click path into the fragment's onViewClicked: the four FrameLayouts, the search EditText and the
 * makeplan LinearLayout. This object also keeps those six views in its own fields, because unbind
 * needs them after it has nulled the fragment's fields. The layout must contain every id before
 * the constructor runs, and unbind may run only once.
 */
package com.dalletec.ptego.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class IndexFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private IndexFragment target;

  /**
   * Holds the kouyu view so unbind can remove its click listener; the next five fields do the same
   * for xiezuo, yuedu, tingli, search and makeplan, in that order.
   */
  private View view2131230876;

  private View view2131230933;

  private View view2131230943;

  private View view2131230938;

  private View view2131231018;

  private View view2131230817;

  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception carrying the quoted description when the id is
    // absent, and castView fails the same way when the view is not a FrameLayout, so a layout
    // missing any of these ids cannot be bound.
    view = Utils.findRequiredView(source, R.id.kouyu, "field 'kouyu' and method 'onViewClicked'");
    target.kouyu = Utils.castView(view, R.id.kouyu, "field 'kouyu'", FrameLayout.class);
    view2131230876 = view;
    // The listener captures target, so the view keeps the fragment reachable until unbind clears
    // the listener; the debouncing base class passes a click on to doClick only while enabled and
    // briefly disables itself after each click, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All six listeners call the same method with the clicked view, so onViewClicked has to
        // tell the views apart itself, for example by id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.xiezuo, "field 'xiezuo' and method 'onViewClicked'");
    target.xiezuo = Utils.castView(view, R.id.xiezuo, "field 'xiezuo'", FrameLayout.class);
    view2131230933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.yuedu, "field 'yuedu' and method 'onViewClicked'");
    target.yuedu = Utils.castView(view, R.id.yuedu, "field 'yuedu'", FrameLayout.class);
    view2131230943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tingli, "field 'tingli' and method 'onViewClicked'");
    target.tingli = Utils.castView(view, R.id.tingli, "field 'tingli'", FrameLayout.class);
    view2131230938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    // The search box is an EditText but still gets a click listener, so a tap on it goes through
    // onViewClicked like the tiles above.
    target.search = Utils.castView(view, R.id.search, "field 'search'", EditText.class);
    view2131231018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views only display values, so they are looked up and cast in one step and get no
    // listener or stored copy.
    target.zhouzeng = Utils.findRequiredViewAsType(source, R.id.zhouzeng, "field 'zhouzeng'", TextView.class);
    target.gaopin = Utils.findRequiredViewAsType(source, R.id.gaopin, "field 'gaopin'", TextView.class);
    target.rizeng = Utils.findRequiredViewAsType(source, R.id.rizeng, "field 'rizeng'", TextView.class);
    target.mingzhong = Utils.findRequiredViewAsType(source, R.id.mingzhong, "field 'mingzhong'", TextView.class);
    target.zhoushi = Utils.findRequiredViewAsType(source, R.id.zhoushi, "field 'zhoushi'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.makeplan, "field 'makeplan' and method 'onViewClicked'");
    target.makeplan = Utils.castView(view, R.id.makeplan, "field 'makeplan'", LinearLayout.class);
    view2131230817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Each notset view must be a TextView and each set view a LinearLayout in the layout, or the
    // cast in findRequiredViewAsType fails.
    target.time_notset = Utils.findRequiredViewAsType(source, R.id.time_notset, "field 'time_notset'", TextView.class);
    target.time_set = Utils.findRequiredViewAsType(source, R.id.time_set, "field 'time_set'", LinearLayout.class);
    target.score_notset = Utils.findRequiredViewAsType(source, R.id.score_notset, "field 'score_notset'", TextView.class);
    target.score_set = Utils.findRequiredViewAsType(source, R.id.score_set, "field 'score_set'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the old views, so the fragment no
    // longer holds onto them.
    target.kouyu = null;
    target.xiezuo = null;
    target.yuedu = null;
    target.tingli = null;
    target.search = null;
    target.zhouzeng = null;
    target.gaopin = null;
    target.rizeng = null;
    target.mingzhong = null;
    target.zhoushi = null;
    target.score = null;
    target.time = null;
    target.makeplan = null;
    target.time_notset = null;
    target.time_set = null;
    target.score_notset = null;
    target.score_set = null;

    // Removing the listeners drops the references to the fragment held by the anonymous classes;
    // the stored views are needed because the fragment's own fields were cleared just above.
    view2131230876.setOnClickListener(null);
    view2131230876 = null;
    view2131230933.setOnClickListener(null);
    view2131230933 = null;
    view2131230943.setOnClickListener(null);
    view2131230943 = null;
    view2131230938.setOnClickListener(null);
    view2131230938 = null;
    view2131231018.setOnClickListener(null);
    view2131231018 = null;
    view2131230817.setOnClickListener(null);
    view2131230817 = null;
  }
}
