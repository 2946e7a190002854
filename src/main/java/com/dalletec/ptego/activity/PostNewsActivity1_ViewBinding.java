/*
 * Connects PostNewsActivity1's annotated fields to views found under a root view, and wires the
 * back and publish views to its click handler. Each required lookup throws when the id is missing
 * or the view has another type. unbind later nulls the fields and detaches the listeners.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.dalletec.ptego.R;

public class PostNewsActivity1_ViewBinding implements Unbinder {
  private PostNewsActivity1 target;

  private View leftView;
  private View postView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public PostNewsActivity1_ViewBinding(PostNewsActivity1 target) {
    this(target, target.getWindow().getDecorView());
  }

  public PostNewsActivity1_ViewBinding(final PostNewsActivity1 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    leftView = view;
    // The debouncing listener guards against rapid repeated taps, so a quick double tap on publish
    // does not start two rounds of uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.post, "field 'post' and method 'onViewClicked'");
    target.post = Utils.castView(view, R.id.post, "field 'post'", TextView.class);
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nine = Utils.findRequiredViewAsType(source, R.id.nine, "field 'nine'", BGASortableNinePhotoLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.content = Utils.findRequiredViewAsType(source, cc.shinichi.library.R.id.content, "field 'content'", EditText.class);
  }

  @Override
  public void unbind() {
    PostNewsActivity1 target = this.target;
    // A second unbind call fails fast instead of clearing a target that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left = null;
    target.post = null;
    target.nine = null;
    target.title = null;
    target.content = null;

    leftView.setOnClickListener(null);
    leftView = null;
    postView.setOnClickListener(null);
    postView = null;
  }
}
