/*
 * Connects ActionDetailActivity's annotated fields to views looked up in a root view, and routes
 * clicks on the left, send and comment views to onViewClicked. The one-argument constructor uses
 * the window's decor view as that root. Each lookup is required, so a missing id or a wrong view
 * type throws, with the given description naming the field. unbind clears the fields and detaches
 * the listeners, and it may run only once.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGAImageView;

import com.dalletec.ptego.R;

public class ActionDetailActivity_ViewBinding implements Unbinder {
  private ActionDetailActivity target;

  /**
   * These fields keep the three views that received click listeners, so unbind can detach them
   * later.
   */
  private View view2131296475;

  private View view2131296702;

  private View view2131296380;

  public ActionDetailActivity_ViewBinding(ActionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActionDetailActivity_ViewBinding(final ActionDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    view2131296475 = view;
    // The debouncing wrapper drops a click that arrives right after another, then passes the view
    // on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", BGAImageView.class);
    // The content id comes from the cc.shinichi library's R class, matching the annotation on the
    // field.
    target.content = Utils.findRequiredViewAsType(source, cc.shinichi.library.R.id.content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    view2131296702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.all = Utils.findRequiredViewAsType(source, R.id.all_apply, "field 'all'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeText'", TextView.class);
    target.imgs = Utils.findRequiredViewAsType(source, R.id.imgs, "field 'imgs'", RecyclerView.class);
    target.apply = Utils.findRequiredViewAsType(source, R.id.apply, "field 'apply'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.comment, "field 'comment' and method 'onViewClicked'");
    target.comment = Utils.castView(view, R.id.comment, "field 'comment'", EditText.class);
    view2131296380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.replay = Utils.findRequiredViewAsType(source, R.id.replay, "field 'replay'", RelativeLayout.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btnPlay, "field 'btnPlay'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tvCurrent, "field 'tvCurrent'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    ActionDetailActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left = null;
    target.title = null;
    target.head = null;
    target.content = null;
    target.send = null;
    target.all = null;
    target.timeText = null;
    target.imgs = null;
    target.apply = null;
    target.comment = null;
    target.replay = null;
    target.btnPlay = null;
    target.seekBar = null;
    target.tvCurrent = null;
    target.tvDuration = null;

    // Detaching the listeners removes their references to the activity; the views themselves are
    // then dropped.
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296702.setOnClickListener(null);
    view2131296702 = null;
    view2131296380.setOnClickListener(null);
    view2131296380 = null;
  }
}
