/*
 * Connects SetPasswordActivity's bound fields to views found by id, and sends clicks on the three
 * clickable views to onViewClicked. unbind undoes this. The one-argument constructor searches the
 * activity window's decor view. Each required lookup throws if the id is missing, and the
 * description string names the field in that error.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  /**
   * These keep the clickable views so unbind can remove their listeners after the target's fields
   * have been set to null.
   */
  private View cancleClick;
  private View nextClick;
  private View tiaoguoClick;

  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancle_pte, "field 'cancle_pte' and method 'onViewClicked'");
    target.cancle_pte = Utils.castView(view, R.id.cancle_pte, "field 'cancle_pte'", ImageView.class);
    cancleClick = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.btn_next, "field 'next'", Button.class);
    nextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // password and textView take no clicks, so they are only looked up and cast, with no listener
    // to clear later.
    target.password = Utils.findRequiredViewAsType(source, R.id.phone, "field 'password'", EditText.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tiaoguo, "field 'tiaoguo' and method 'onViewClicked'");
    target.tiaoguo = Utils.castView(view, R.id.tiaoguo, "field 'tiaoguo'", TextView.class);
    tiaoguoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetPasswordActivity target = this.target;
    // A second unbind call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared first, then each listener is removed, so neither the
    // activity nor the binding keeps references to the views.
    target.cancle_pte = null;
    target.next = null;
    target.password = null;
    target.textView = null;
    target.tiaoguo = null;

    cancleClick.setOnClickListener(null);
    cancleClick = null;
    nextClick.setOnClickListener(null);
    nextClick = null;
    tiaoguoClick.setOnClickListener(null);
    tiaoguoClick = null;
  }
}
