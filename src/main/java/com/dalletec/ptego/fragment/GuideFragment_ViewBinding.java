/*
 * Connects GuideFragment's four row fields to views in a source hierarchy and makes each row's
 * clicks call target.onViewClicked, then undoes all of it in unbind. The constructor binds
 * everything once, and unbind may run only once after that. unbind clears both the fragment's
 * fields and the click listeners on the views this class stored.
 */
package com.dalletec.ptego.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class GuideFragment_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind, where null marks the bindings as already cleared.
   */
  private GuideFragment target;

  /**
   * Each of these four fields keeps one bound row, so unbind can still remove that row's listener
   * after the fragment's own fields are nulled.
   */
  private View view2131296560;

  private View view2131296562;

  private View view2131296563;

  private View view2131296561;

  @UiThread
  public GuideFragment_ViewBinding(final GuideFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method, if the layout
    // has no view with this id; castView then throws if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.ly_kouyu, "field 'kouyu' and method 'onViewClicked'");
    target.kouyu = Utils.castView(view, R.id.ly_kouyu, "field 'kouyu'", RelativeLayout.class);
    view2131296560 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession and forwards
    // the rest to the fragment's single click handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_xiezuo, "field 'xiezuo' and method 'onViewClicked'");
    target.xiezuo = Utils.castView(view, R.id.ly_xiezuo, "field 'xiezuo'", RelativeLayout.class);
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_yuedu, "field 'yuedu' and method 'onViewClicked'");
    target.yuedu = Utils.castView(view, R.id.ly_yuedu, "field 'yuedu'", RelativeLayout.class);
    view2131296563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_tingli, "field 'tingli' and method 'onViewClicked'");
    target.tingli = Utils.castView(view, R.id.ly_tingli, "field 'tingli'", RelativeLayout.class);
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kouyu = null;
    target.xiezuo = null;
    target.yuedu = null;
    target.tingli = null;

    // Clearing the listeners releases the anonymous classes that capture target, so the views stop
    // referencing the fragment.
    view2131296560.setOnClickListener(null);
    view2131296560 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
  }
}
