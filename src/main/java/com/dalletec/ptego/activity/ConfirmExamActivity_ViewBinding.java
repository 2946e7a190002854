/*
 * Connects ConfirmExamActivity's fields to its layout views and sends clicks on the time, type,
 * country, city and exam-room views to onViewClicked. Those five views are kept in fields so
 * unbind can remove their listeners. The remember field, both title-bar buttons and the centre
 * text are only looked up, since the activity wires its own back and submit handlers. unbind nulls
 * all nine fields, detaches the five listeners, and throws IllegalStateException if called again.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;
import com.dalletec.ptego.widget.ClearEditTextView;

public class ConfirmExamActivity_ViewBinding implements Unbinder {
    private ConfirmExamActivity target;

    /**
     * The five clickable views, in binding order: time, type, country, city, exam room.
     */
    private View view7f0901f7;
    private View view7f090231;
    private View view7f090086;
    private View view7f090077;
    private View view7f0900b5;

    public ConfirmExamActivity_ViewBinding(ConfirmExamActivity target) {
        // The window's decor view is the root under which every id is searched.
        this(target, target.getWindow().getDecorView());
    }

    public ConfirmExamActivity_ViewBinding(final ConfirmExamActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type throws with a message naming the field, so layout
        // and field types must agree.
        view = Utils.findRequiredView(source, R.id.time, "field 'time' and method 'onViewClicked'");
        target.time = Utils.castView(view, R.id.time, "field 'time'", TextView.class);
        view7f0901f7 = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, then passes the view to onViewClicked, which dispatches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.type, "field 'type' and method 'onViewClicked'");
        target.type = Utils.castView(view, R.id.type, "field 'type'", TextView.class);
        view7f090231 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onViewClicked'");
        target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
        view7f090086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.city, "field 'city' and method 'onViewClicked'");
        target.city = Utils.castView(view, R.id.city, "field 'city'", TextView.class);
        view7f090077 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.examinatio_room, "field 'examinatio_room' and method 'onViewClicked'");
        target.examinatio_room = Utils.castView(view, R.id.examinatio_room, "field 'examinatio_room'", TextView.class);
        view7f0900b5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The view with id remember must be a ClearEditTextView in the layout, or this cast fails.
        target.remember_text = Utils.findRequiredViewAsType(source, R.id.remember, "field 'remember_text'", ClearEditTextView.class);
        // Only found here; its click handler is set in the activity's initView.
        target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", Button.class);
        target.left = Utils.findRequiredViewAsType(source, R.id.left, "field 'left'", ImageView.class);
        target.center_text = Utils.findRequiredViewAsType(source, R.id.tv_frame_common_top_centerText, "field 'center_text'", TextView.class);
    }

    @Override
    public void unbind() {
        ConfirmExamActivity target = this.target;
        // target is cleared before the fields, so a second call fails here instead of touching
        // views already unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.time = null;
        target.type = null;
        target.country = null;
        target.city = null;
        target.examinatio_room = null;
        target.remember_text = null;
        target.right = null;
        target.left = null;
        target.center_text = null;

        // Removing each listener drops its hold on the activity captured as target.
        view7f0901f7.setOnClickListener(null);
        view7f0901f7 = null;

        view7f090231.setOnClickListener(null);
        view7f090231 = null;

        view7f090086.setOnClickListener(null);
        view7f090086 = null;

        view7f090077.setOnClickListener(null);
        view7f090077 = null;

        view7f0900b5.setOnClickListener(null);
        view7f0900b5 = null;
    }
}
