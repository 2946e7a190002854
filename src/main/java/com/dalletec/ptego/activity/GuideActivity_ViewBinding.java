/*
 * Looks up GuideActivity's banner and start button under a source view, using the window's decor
 * view when only the activity is given, and throws if either view is missing or of the wrong type.
 * unbind nulls both fields and throws if called a second time.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;
import com.stx.xhb.xbanner.XBanner;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.mBannerNet = Utils.findRequiredViewAsType(source, R.id.banner_1, "field 'mBannerNet'", XBanner.class);
    target.startButton = Utils.findRequiredViewAsType(source, R.id.start_button, "field 'startButton'", Button.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerNet = null;
    target.startButton = null;
  }
}
