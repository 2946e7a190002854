/*
 * Connects ModifyInfoAcitivity's fields to views under a root view, sends taps on both info rows
 * to onViewClicked, and reverses everything in unbind. The one-argument constructor uses the
 * window's decor view as root, and unbind can succeed only once.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;
import com.dalletec.ptego.widget.RoundAngleImageView;

public class ModifyInfoAcitivity_ViewBinding implements Unbinder {
  private ModifyInfoAcitivity target;

  /**
   * The two row views are kept only so unbind can remove their click listeners.
   */
  private View view7f080231;

  private View view7f080232;

  public ModifyInfoAcitivity_ViewBinding(ModifyInfoAcitivity target) {
    // The root is the activity window's decor view, which covers the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyInfoAcitivity_ViewBinding(final ModifyInfoAcitivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_info_image, "field 'linearLayoutimage' and method 'onViewClicked'");
    target.linearLayoutimage = Utils.castView(view, R.id.ll_info_image, "field 'linearLayoutimage'", LinearLayout.class);
    view7f080231 = view;
    // Debounced, so a rapid double tap on a row does not open two editor screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_info_nickname, "field 'linearLayoutnickname' and method 'onViewClicked'");
    target.linearLayoutnickname = Utils.castView(view, R.id.ll_info_nickname, "field 'linearLayoutnickname'", LinearLayout.class);
    view7f080232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The nickname text and the avatar view need no clicks, so they are found and typed in one
    // call each.
    target.nikeName = Utils.findRequiredViewAsType(source, R.id.tv_myinfo_nickname, "field 'nikeName'", TextView.class);
    target.roundAngleImageView = Utils.findRequiredViewAsType(source, R.id.riv_myinfo_image, "field 'roundAngleImageView'", RoundAngleImageView.class);
  }

  @Override
  public void unbind() {
    ModifyInfoAcitivity target = this.target;
    // A second unbind throws here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayoutimage = null;
    target.linearLayoutnickname = null;
    target.nikeName = null;
    target.roundAngleImageView = null;

    // Removing listeners drops their reference to the activity held by each anonymous class.
    view7f080231.setOnClickListener(null);
    view7f080231 = null;
    view7f080232.setOnClickListener(null);
    view7f080232 = null;
  }
}
