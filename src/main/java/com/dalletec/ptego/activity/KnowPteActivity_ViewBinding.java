/*
 * Connects KnowPteActivity's five view fields to views under the given root, each lookup failing
 * if its id is missing or the view has the wrong type. Clicks on know_left are routed through a
 * DebouncingOnClickListener to onViewClicked. That view is kept in view7f090105 so unbind can
 * detach the listener later. unbind nulls every bound field and may run only once.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class KnowPteActivity_ViewBinding implements Unbinder {
  private KnowPteActivity target;

  private View view7f090105;

  public KnowPteActivity_ViewBinding(KnowPteActivity target) {
    // This constructor roots the lookups at the window's decor view, so it must run after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public KnowPteActivity_ViewBinding(final KnowPteActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message if know_left is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.know_left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.know_left, "field 'left'", ImageView.class);
    view7f090105 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.out = Utils.findRequiredViewAsType(source, R.id.out, "field 'out'", RecyclerView.class);
    target.head1 = Utils.findRequiredViewAsType(source, R.id.head1, "field 'head1'", TextView.class);
    target.head3 = Utils.findRequiredViewAsType(source, R.id.head3, "field 'head3'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
  }

  @Override
  public void unbind() {
    KnowPteActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left = null;
    target.out = null;
    target.head1 = null;
    target.head3 = null;
    target.des = null;

    // Removing the listener lets the back button stop holding a reference to the activity through
    // the anonymous click handler.
    view7f090105.setOnClickListener(null);
    view7f090105 = null;
  }
}
