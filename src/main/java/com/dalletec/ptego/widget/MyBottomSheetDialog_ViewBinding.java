/*
 * Connects MyBottomSheetDialog's annotated fields to views in its inflated layout. The constructor
 * finds each id in source and assigns it to target, failing if a view is missing or has the wrong
 * type. unbind nulls those fields and may run only once, because target is already cleared on a
 * second call and it throws.
 */
package com.dalletec.ptego.widget;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class MyBottomSheetDialog_ViewBinding implements Unbinder {
  private MyBottomSheetDialog target;

  public MyBottomSheetDialog_ViewBinding(MyBottomSheetDialog target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when a lookup fails.
    target.daan_txt = Utils.findRequiredViewAsType(source, R.id.daan, "field 'daan_txt'", TextView.class);
    target.jiexi_txt = Utils.findRequiredViewAsType(source, R.id.jiexi, "field 'jiexi_txt'", TextView.class);
    target.content_txt = Utils.findRequiredViewAsType(source, R.id.neirong, "field 'content_txt'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    MyBottomSheetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.daan_txt = null;
    target.jiexi_txt = null;
    target.content_txt = null;
    target.webview = null;
  }
}
