/*
 * Connects PortraitUpdateActivity's fields to its layout's views and sends clicks from the album,
 * camera, top-right and back views to onViewClicked. The portrait image view only gets its field
 * and no listener. Each clickable view is kept in its own field so unbind can detach its listener.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;
import com.dalletec.ptego.widget.RoundAngleImageView;

public class PortraitUpdateActivity_ViewBinding implements Unbinder {
  private PortraitUpdateActivity target;

  private View view7f090069;

  private View view7f090068;

  private View view7f0900dc;

  private View view7f0900db;

  public PortraitUpdateActivity_ViewBinding(PortraitUpdateActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PortraitUpdateActivity_ViewBinding(final PortraitUpdateActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the layout lacks this id, quoting the field and method description in the error.
    view = Utils.findRequiredView(source, R.id.btn_update_photo, "field 'btn_update_photo' and method 'onViewClicked'");
    target.btn_update_photo = Utils.castView(view, R.id.btn_update_photo, "field 'btn_update_photo'", Button.class);
    view7f090069 = view;
    // Debouncing passes on one of several taps that arrive together, so a double tap on the
    // top-right button does not upload twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update_camera, "field 'btn_update_camera' and method 'onViewClicked'");
    target.btn_update_camera = Utils.castView(view, R.id.btn_update_camera, "field 'btn_update_camera'", Button.class);
    view7f090068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Found and cast in one step because it has no click handler to keep for unbind.
    target.riv_update_portrait = Utils.findRequiredViewAsType(source, R.id.riv_update_portrait, "field 'riv_update_portrait'", RoundAngleImageView.class);
    view = Utils.findRequiredView(source, R.id.ib_frame_common_top_rightButton, "field 'ib_frame_common_top_rightButton' and method 'onViewClicked'");
    target.ib_frame_common_top_rightButton = Utils.castView(view, R.id.ib_frame_common_top_rightButton, "field 'ib_frame_common_top_rightButton'", AppCompatButton.class);
    view7f0900dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    view7f0900db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PortraitUpdateActivity target = this.target;
    // Clearing target right after this check makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.btn_update_photo = null;
    target.btn_update_camera = null;
    target.riv_update_portrait = null;
    target.ib_frame_common_top_rightButton = null;
    target.left = null;

    // Removing each listener drops the view's reference to the activity held by the anonymous
    // listener.
    view7f090069.setOnClickListener(null);
    view7f090069 = null;
    view7f090068.setOnClickListener(null);
    view7f090068 = null;
    view7f0900dc.setOnClickListener(null);
    view7f0900dc = null;
    view7f0900db.setOnClickListener(null);
    view7f0900db = null;
  }
}
