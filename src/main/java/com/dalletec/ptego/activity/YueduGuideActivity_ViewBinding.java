/*
 * Binds YueduGuideActivity's views. The constructor finds the back layout, four header texts and
 * the guide list under the given root, assigns them to the activity's fields, and sends clicks on
 * the back layout to onViewClicked through a debouncing listener. unbind nulls those fields and
 * removes the listener, and it throws if called a second time.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class YueduGuideActivity_ViewBinding implements Unbinder {
  private YueduGuideActivity target;

  /**
   * Held only so that unbind can remove the click listener. The field named left is bound to
   * R.id.know_left.
   */
  private View view7f090105;

  public YueduGuideActivity_ViewBinding(YueduGuideActivity target) {
    // The decor view is the lookup root, so setContentView has to come first, as it does in
    // onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public YueduGuideActivity_ViewBinding(final YueduGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout. The description string only
    // feeds that error message.
    view = Utils.findRequiredView(source, R.id.know_left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.know_left, "field 'left'", RelativeLayout.class);
    view7f090105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.head1 = Utils.findRequiredViewAsType(source, R.id.head1, "field 'head1'", TextView.class);
    target.head3 = Utils.findRequiredViewAsType(source, R.id.head3, "field 'head3'", TextView.class);
    target.head4 = Utils.findRequiredViewAsType(source, R.id.head4, "field 'head4'", TextView.class);
    target.head5 = Utils.findRequiredViewAsType(source, R.id.head5, "field 'head5'", TextView.class);
    target.guide = Utils.findRequiredViewAsType(source, R.id.guide, "field 'guide'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    YueduGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left = null;
    target.head1 = null;
    target.head3 = null;
    target.head4 = null;
    target.head5 = null;
    target.guide = null;

    view7f090105.setOnClickListener(null);
    view7f090105 = null;
  }
}
