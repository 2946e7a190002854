/*
 * Connects ApplyDetailActivity's view fields to the views in its layout and routes clicks on left,
 * send and comment to the activity's onViewClicked. The constructor looks up each id under the
 * source view, casting it to the field's type, and keeps the three clickable views so unbind can
 * detach their listeners. unbind then nulls every field and clears target, so a second unbind
 * throws IllegalStateException.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class ApplyDetailActivity_ViewBinding implements Unbinder {
    private ApplyDetailActivity target;

    /**
     * Holds the left view so unbind can remove its click listener; the two fields below do the
     * same for send and comment.
     */
    private View view7f0900db;

    private View view7f0901be;
    private View view7f09007c;

    public ApplyDetailActivity_ViewBinding(ApplyDetailActivity target) {
        // Uses the window's decor view as the lookup root, so any view in the activity's window
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public ApplyDetailActivity_ViewBinding(final ApplyDetailActivity target, View source) {
        this.target = target;

        View view;
        // Lookup throws with a message naming the field and method when the id is missing from the
        // layout; castView does the same when the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
        target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
        view7f0900db = view;
        // ButterKnife's debouncing listener drops a click that arrives while a previous one is
        // still pending, then hands the view to onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handling are found and cast in one step.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
        target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
        view7f0901be = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.timeText = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeText'", TextView.class);
        target.apply = Utils.findRequiredViewAsType(source, R.id.apply, "field 'apply'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.comment, "field 'comment' and method 'onViewClicked'");
        target.comment = Utils.castView(view, R.id.comment, "field 'comment'", EditText.class);
        view7f09007c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.all = Utils.findRequiredViewAsType(source, R.id.all_apply, "field 'all'", TextView.class);
    }

    @Override
    public void unbind() {
        ApplyDetailActivity target = this.target;
        // Clearing target right after this check makes the method single-use; a repeated call
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.left = null;
        target.title = null;
        target.head = null;
        target.content = null;
        target.send = null;
        target.timeText = null;
        target.apply = null;
        target.comment = null;
        target.all = null;

        // Detaching each listener releases its reference to the captured target activity.
        view7f0900db.setOnClickListener(null);
        view7f0900db = null;

        view7f0901be.setOnClickListener(null);
        view7f0901be = null;

        view7f09007c.setOnClickListener(null);
        view7f09007c = null;
    }
}
