/*
 * Wires the views of DoYueDuTopicThreeActivity's layout into that activity's fields, routes clicks
 * on six of them to its onViewClicked, and undoes all of this in unbind. The two-argument
 * constructor looks up each view by id under the given root and throws if a required view is
 * missing or has the wrong type. The one-argument form uses the activity window's decor view as
 * that root. Each clickable view is also kept in a field of its own so unbind can detach its
 * listener. unbind may run only once; it nulls the activity's fields and listeners, and a second
 * call throws.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;
import com.dalletec.ptego.view.dragFillBlank.DragFillBlankView;

public class DoYueDuTopicThreeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so null here means the bindings are already
   * cleared.
   */
  private DoYueDuTopicThreeActivity target;

  /**
   * This field and the five like it hold the clickable views, so unbind can remove their listeners
   * without searching the layout again.
   */
  private View view7f0900db;

  private View view7f09007d;

  private View view7f09016e;

  private View view7f090147;

  private View view7f090124;

  private View view7f090102;

  public DoYueDuTopicThreeActivity_ViewBinding(DoYueDuTopicThreeActivity target) {
    // An activity has no root view of its own here, so the window's decor view serves as the
    // search root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  public DoYueDuTopicThreeActivity_ViewBinding(final DoYueDuTopicThreeActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message if the view is missing, naming
    // both the field and the click method that need it.
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    view7f0900db = view;
    // Each listener captures the final target, so the views keep the activity reachable until
    // unbind clears the listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and type-checked in one call, and no reference
    // to them is kept in this binder.
    target.dfbvContent = Utils.findRequiredViewAsType(source, R.id.df_dfbv_content, "field 'dfbvContent'", DragFillBlankView.class);
    target.topic_tags = Utils.findRequiredViewAsType(source, R.id.topic_tags, "field 'topic_tags'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", ImageView.class);
    view7f09007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shoucang_src = Utils.findRequiredViewAsType(source, R.id.shoucang_src, "field 'shoucang_src'", ImageView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pre_question_yuedu, "field 'pre_question_yuedu' and method 'onViewClicked'");
    target.pre_question_yuedu = Utils.castView(view, R.id.pre_question_yuedu, "field 'pre_question_yuedu'", ImageView.class);
    view7f09016e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_question_yuedu, "field 'next_question_yuedu' and method 'onViewClicked'");
    target.next_question_yuedu = Utils.castView(view, R.id.next_question_yuedu, "field 'next_question_yuedu'", ImageView.class);
    view7f090147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shoucang, "field 'll_shoucang' and method 'onViewClicked'");
    target.ll_shoucang = Utils.castView(view, R.id.ll_shoucang, "field 'll_shoucang'", LinearLayout.class);
    view7f090124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jiexi1, "field 'jiexi1' and method 'onViewClicked'");
    target.jiexi1 = Utils.castView(view, R.id.jiexi1, "field 'jiexi1'", TextView.class);
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seconds_show = Utils.findRequiredViewAsType(source, R.id.seconds_show, "field 'seconds_show'", TextView.class);
    target.seconds_show_action = Utils.findRequiredViewAsType(source, R.id.seconds_show_action, "field 'seconds_show_action'", TextView.class);
    // Unlike the other views, right is cast to Button, so a layout element of another type under
    // this id fails here.
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", Button.class);
  }

  @Override
  public void unbind() {
    DoYueDuTopicThreeActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left = null;
    target.dfbvContent = null;
    target.topic_tags = null;
    target.commit = null;
    target.shoucang_src = null;
    target.titleName = null;
    target.pre_question_yuedu = null;
    target.next_question_yuedu = null;
    target.ll_shoucang = null;
    target.jiexi1 = null;
    target.seconds_show = null;
    target.seconds_show_action = null;
    target.right = null;

    // Clearing the listeners drops each view's reference to the anonymous listener, and through it
    // to the activity.
    view7f0900db.setOnClickListener(null);
    view7f0900db = null;
    view7f09007d.setOnClickListener(null);
    view7f09007d = null;
    view7f09016e.setOnClickListener(null);
    view7f09016e = null;
    view7f090147.setOnClickListener(null);
    view7f090147 = null;
    view7f090124.setOnClickListener(null);
    view7f090124 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
  }
}
