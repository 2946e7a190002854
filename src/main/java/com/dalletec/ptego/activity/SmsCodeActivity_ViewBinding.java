/*
 * Connects SmsCodeActivity's bound fields to views found by id, and sends clicks on login,
 * left_pte and retry to onViewClicked. unbind undoes this. The one-argument constructor searches
 * the activity window's decor view. Each required lookup throws if the id is missing, and the
 * description string names the field in that error.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;
import com.dalletec.ptego.widget.CodeEditView;

public class SmsCodeActivity_ViewBinding implements Unbinder {
  private SmsCodeActivity target;

  /**
   * These hold the clickable views so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View loginClick;
  private View leftPteClick;
  private View retryClick;

  public SmsCodeActivity_ViewBinding(SmsCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SmsCodeActivity_ViewBinding(final SmsCodeActivity target, View source) {
    this.target = target;

    View view;
    // codeEditView is only looked up and cast; it gets no click listener here.
    target.codeEditView = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeEditView'", CodeEditView.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.login, "field 'button'", Button.class);
    loginClick = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a quick double tap on login calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_pte, "field 'leftPte' and method 'onViewClicked'");
    target.leftPte = Utils.castView(view, R.id.left_pte, "field 'leftPte'", RelativeLayout.class);
    leftPteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.login_title1, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry, "field 'retry' and method 'onViewClicked'");
    target.retry = Utils.castView(view, R.id.retry, "field 'retry'", TextView.class);
    retryClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SmsCodeActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEditView = null;
    target.button = null;
    target.leftPte = null;
    target.textView = null;
    target.retry = null;

    // Listeners are removed after the activity's fields are cleared, using the views kept in this
    // binding, so no view keeps a reference back to the activity.
    loginClick.setOnClickListener(null);
    loginClick = null;
    leftPteClick.setOnClickListener(null);
    leftPteClick = null;
    retryClick.setOnClickListener(null);
    retryClick = null;
  }
}
