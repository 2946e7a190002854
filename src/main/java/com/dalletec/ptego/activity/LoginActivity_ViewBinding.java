/*
 * Connects LoginActivity's annotated fields to views found under a root view and routes clicks on
 * six of them to onViewClicked. The one-argument constructor uses the activity window's decor view
 * as that root. Each clickable view is also kept in a private field so unbind can detach its
 * listener, and unbind nulls the activity's fields; a second unbind throws.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These private fields hold the clickable views only so unbind can remove their listeners after
   * the activity's own fields are nulled.
   */
  private View view7f080022;

  private View view7f080025;

  private View view7f080027;

  private View view7f080029;

  private View view7f08002c;

  private View view7f080038;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the whole window's decor view, so lookups cover everything set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the description string, if the id is missing; castView then
    // checks the view is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.cancle_pte, "field 'cancle_pte' and method 'onViewClicked'");
    target.cancle_pte = Utils.castView(view, R.id.cancle_pte, "field 'cancle_pte'", RelativeLayout.class);
    view7f080022 = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap on next does not start two SMS requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.btn_next, "field 'next'", Button.class);
    view7f080029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // checkbox and phone have no click handler, so they are looked up and typed in a single call
    // and are not stored here.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pass, "field 'pass' and method 'onViewClicked'");
    target.pass = Utils.castView(view, R.id.pass, "field 'pass'", TextView.class);
    view7f080027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi, "field 'xieyi' and method 'onViewClicked'");
    target.xieyi = Utils.castView(view, R.id.xieyi, "field 'xieyi'", TextView.class);
    view7f080038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhengce, "field 'zhengce' and method 'onViewClicked'");
    target.zhengce = Utils.castView(view, R.id.zhengce, "field 'zhengce'", TextView.class);
    view7f08002c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_code_img, "field 'codeImg' and method 'onViewClicked'");
    target.codeImg = Utils.castView(view, R.id.pic_code_img, "field 'codeImg'", ImageView.class);
    view7f080025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // codeNum is read only for its text, so no listener is attached.
    target.codeNum = Utils.findRequiredViewAsType(source, R.id.pic_code_num, "field 'codeNum'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Makes unbind single-use: after the first call target is null and any further call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the guard above already sees the cleared state.
    this.target = null;

    target.cancle_pte = null;
    target.next = null;
    target.checkbox = null;
    target.phone = null;
    target.pass = null;
    target.xieyi = null;
    target.zhengce = null;
    target.codeImg = null;
    target.codeNum = null;

    // Each anonymous listener holds the activity, so removing it stops the views from keeping the
    // activity reachable.
    view7f080022.setOnClickListener(null);
    view7f080022 = null;
    view7f080029.setOnClickListener(null);
    view7f080029 = null;
    view7f080027.setOnClickListener(null);
    view7f080027 = null;
    view7f080038.setOnClickListener(null);
    view7f080038 = null;
    view7f08002c.setOnClickListener(null);
    view7f08002c = null;
    view7f080025.setOnClickListener(null);
    view7f080025 = null;
  }
}
