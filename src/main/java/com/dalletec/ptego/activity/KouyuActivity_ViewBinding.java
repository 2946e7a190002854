/*
 * Binds KouyuActivity's left button and topicList to their views. Clicks on left pass through a
 * DebouncingOnClickListener to onViewClicked, and the button is kept in view7f0900db so unbind can
 * remove that listener.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class KouyuActivity_ViewBinding implements Unbinder {
  private KouyuActivity target;

  private View view7f0900db;

  public KouyuActivity_ViewBinding(KouyuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KouyuActivity_ViewBinding(final KouyuActivity target, View source) {
    this.target = target;

    View view;
    // This lookup fails with the description in its message if the layout has no left view.
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    view7f0900db = view;
    // Debouncing drops rapid repeat clicks, so one double tap finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.topicList = Utils.findRequiredViewAsType(source, R.id.topic_list, "field 'topicList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    KouyuActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left = null;
    target.topicList = null;

    // Clearing the listener breaks the link from the button back to the activity.
    view7f0900db.setOnClickListener(null);
    view7f0900db = null;
  }
}
