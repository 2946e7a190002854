/*
 * Binds ModifyNikeName's edit field, save button and back arrow to views under a root view, sends
 * taps on the latter two to onViewClicked, and clears them in unbind. The one-argument constructor
 * uses the decor view as root, and unbind can succeed only once.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;
import com.dalletec.ptego.widget.ClearEditTextView;

public class ModifyNikeName_ViewBinding implements Unbinder {
  private ModifyNikeName target;

  private View view7f080050;

  private View view7f080329;

  public ModifyNikeName_ViewBinding(ModifyNikeName target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyNikeName_ViewBinding(final ModifyNikeName target, View source) {
    this.target = target;

    View view;
    // The edit field is only read for text, so it gets no listener and no private copy.
    target.clearEditText = Utils.findRequiredViewAsType(source, R.id.nike_name, "field 'clearEditText'", ClearEditTextView.class);
    view = Utils.findRequiredView(source, R.id.ib_frame_common_top_rightButton, "field 'ib_frame_common_top_rightButton' and method 'onViewClicked'");
    target.ib_frame_common_top_rightButton = Utils.castView(view, R.id.ib_frame_common_top_rightButton, "field 'ib_frame_common_top_rightButton'", AppCompatButton.class);
    view7f080050 = view;
    // Debounced, so a fast double tap on save does not send two rename requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    view7f080329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyNikeName target = this.target;
    // Single-use guard: the first unbind nulls target, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clearEditText = null;
    target.ib_frame_common_top_rightButton = null;
    target.left = null;

    // Detaching listeners drops the anonymous classes' hold on the activity.
    view7f080050.setOnClickListener(null);
    view7f080050 = null;
    view7f080329.setOnClickListener(null);
    view7f080329 = null;
  }
}
