/*
 * Binds PrivacyPolicyActivity's WebView field from a root view and throws if the view is missing
 * or has another type. unbind clears the field and refuses a second call.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.shinichi.library.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    // The root is the window's decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", WebView.class);
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
