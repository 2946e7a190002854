/*
 * Wires a YueduActivity's views after its layout is inflated. The constructor looks up the back
 * image and the topic list by id, stores them in the activity's fields, and sends clicks on the
 * back image to the activity's onViewClicked. unbind reverses this by clearing the fields and the
 * listener, and it may be called only once.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class YueduActivity_ViewBinding implements Unbinder {
  private YueduActivity target;

  /**
   * Kept so that unbind can detach the click listener set on the left view.
   */
  private View view7f0900db;

  public YueduActivity_ViewBinding(YueduActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public YueduActivity_ViewBinding(final YueduActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    view7f0900db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topicList = Utils.findRequiredViewAsType(source, R.id.topic_list, "field 'topicList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    YueduActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left = null;
    target.topicList = null;

    view7f0900db.setOnClickListener(null);
    view7f0900db = null;
  }
}
