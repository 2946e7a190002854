/*
 * Connects PassLoginActivity's fields to views in its layout and sends clicks from the login
 * button and the cancel view to onViewClicked. The one-argument constructor uses the window's
 * decor view as the search root. The two-argument constructor looks up each required view, casts
 * it to the field's type and keeps the clickable ones so that unbind can detach their listeners.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class PassLoginActivity_ViewBinding implements Unbinder {
  private PassLoginActivity target;

  private View view7f090061;

  private View view7f09006f;

  public PassLoginActivity_ViewBinding(PassLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PassLoginActivity_ViewBinding(final PassLoginActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the layout lacks the id, quoting the given field description in the error.
    target.editMobile = Utils.findRequiredViewAsType(source, R.id.login_mobile, "field 'editMobile'", EditText.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'editPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'login' and method 'onViewClicked'");
    target.login = Utils.castView(view, R.id.btn_login, "field 'login'", TextView.class);
    // Kept only so unbind can remove this view's listener later.
    view7f090061 = view;
    // The debouncing listener passes on one of several taps that arrive together, so a quick
    // double tap does not start two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle_pte, "field 'cancle_pte' and method 'onViewClicked'");
    target.cancle_pte = Utils.castView(view, R.id.cancle_pte, "field 'cancle_pte'", RelativeLayout.class);
    view7f09006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PassLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above and throw.
    this.target = null;

    target.editMobile = null;
    target.editPwd = null;
    target.login = null;
    target.cancle_pte = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listener objects.
    view7f090061.setOnClickListener(null);
    view7f090061 = null;
    view7f09006f.setOnClickListener(null);
    view7f09006f = null;
  }
}
