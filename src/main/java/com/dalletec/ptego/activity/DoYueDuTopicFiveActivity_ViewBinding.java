/*
 * Binds the views of a DoYueDuTopicFiveActivity layout to the activity's fields, looking each one
 * up by resource id and casting it to the field's type. Six of these views also get a click
 * listener that forwards the clicked view to target.onViewClicked. unbind reverses the work: it
 * nulls every field it set, detaches the six listeners and drops the saved views. A binding can be
 * cleared only once, because unbind clears target and a second call finds it null and throws.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;
import com.dalletec.ptego.view.FillBlankSelectView;

public class DoYueDuTopicFiveActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are active; unbind sets it to null and checks it to reject a
     * repeated call.
     */
    private DoYueDuTopicFiveActivity target;

    /**
     * These six fields hold the views that received click listeners. unbind nulls the target's own
     * fields first, so it uses these copies to reach the same views and detach their listeners.
     */
    private View view2131296475;
    private View view2131296381;
    private View view2131296622;
    private View view2131296583;
    private View view2131296548;
    private View view2131296514;

    /**
     * Uses the activity window's decor view as the search root, so any id in the activity's
     * content hierarchy can be found.
     */
    public DoYueDuTopicFiveActivity_ViewBinding(DoYueDuTopicFiveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DoYueDuTopicFiveActivity_ViewBinding(final DoYueDuTopicFiveActivity target, View source) {
        this.target = target;

        // One local is reused for each clickable view: it is cast into the target field, saved for
        // unbind and given its listener.
        View view;
        // findRequiredView fails when the id is absent from source, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
        target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
        view2131296475 = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first one has
        // been handled, so a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.topic_tags = Utils.findRequiredViewAsType(source, R.id.topic_tags, "field 'topic_tags'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
        target.commit = Utils.castView(view, R.id.commit, "field 'commit'", ImageView.class);
        view2131296381 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.shoucang_src = Utils.findRequiredViewAsType(source, R.id.shoucang_src, "field 'shoucang_src'", ImageView.class);
        target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pre_question_yuedu, "field 'pre_question_yuedu' and method 'onViewClicked'");
        target.pre_question_yuedu = Utils.castView(view, R.id.pre_question_yuedu, "field 'pre_question_yuedu'", ImageView.class);
        view2131296622 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_question_yuedu, "field 'next_question_yuedu' and method 'onViewClicked'");
        target.next_question_yuedu = Utils.castView(view, R.id.next_question_yuedu, "field 'next_question_yuedu'", ImageView.class);
        view2131296583 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_shoucang, "field 'll_shoucang' and method 'onViewClicked'");
        target.ll_shoucang = Utils.castView(view, R.id.ll_shoucang, "field 'll_shoucang'", LinearLayout.class);
        view2131296548 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.jiexi1, "field 'jiexi1' and method 'onViewClicked'");
        target.jiexi1 = Utils.castView(view, R.id.jiexi1, "field 'jiexi1'", TextView.class);
        view2131296514 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.seconds_show = Utils.findRequiredViewAsType(source, R.id.seconds_show, "field 'seconds_show'", TextView.class);
        target.seconds_show_action = Utils.findRequiredViewAsType(source, R.id.seconds_show_action, "field 'seconds_show_action'", TextView.class);
        // The field name differs from the id: the layout view with id content is what fills
        // fbksContent.
        target.fbksContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'fbksContent'", FillBlankSelectView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'relativeLayout'", RelativeLayout.class);
        target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", Button.class);
    }

    @Override
    public void unbind() {
        DoYueDuTopicFiveActivity target = this.target;
        // A second unbind call lands here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to views that are no longer in use.
        target.left = null;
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
        target.fbksContent = null;
        target.relativeLayout = null;
        target.right = null;

        // Each anonymous listener captures target, so removing it stops the view from keeping the
        // activity reachable.
        view2131296475.setOnClickListener(null);
        view2131296475 = null;
        view2131296381.setOnClickListener(null);
        view2131296381 = null;
        view2131296622.setOnClickListener(null);
        view2131296622 = null;
        view2131296583.setOnClickListener(null);
        view2131296583 = null;
        view2131296548.setOnClickListener(null);
        view2131296548 = null;
        view2131296514.setOnClickListener(null);
        view2131296514 = null;
    }
}
