/*
 * Binds GuideInfoActivity's wv field to the guide_info WebView found under the activity's decor
 * view, and clears that field again on unbind.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class GuideInfoActivity_ViewBinding implements Unbinder {
  private GuideInfoActivity target;

  public GuideInfoActivity_ViewBinding(GuideInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuideInfoActivity_ViewBinding(GuideInfoActivity target, View source) {
    this.target = target;

    target.wv = Utils.findRequiredViewAsType(source, R.id.guide_info, "field 'wv'", WebView.class);
  }

  @Override
  public void unbind() {
    GuideInfoActivity target = this.target;
    // A second unbind throws, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv = null;
  }
}
