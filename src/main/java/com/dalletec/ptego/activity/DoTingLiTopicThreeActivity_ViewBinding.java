/*
 * Binds the views of DoTingLiTopicThreeActivity's layout into that activity's fields and sends
 * clicks on six of them to its onViewClicked method, following ButterKnife's Unbinder contract.
 * The constructor looks up each id under a root view, casts the view to the field's type and
 * stores it in the activity. For each clickable view it also keeps a private reference, so that
 * unbind can later detach the listener it attached. unbind clears the activity's fields and those
 * listeners, and it may be called only once per binding.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;
import com.dalletec.ptego.view.FillBlankView;

public class DoTingLiTopicThreeActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields are filled in. unbind sets it to null, and that is how a second
     * unbind call is detected.
     */
    private DoTingLiTopicThreeActivity target;
    /**
     * These clickable views are kept only so unbind can remove their listeners. In order, they
     * hold the views for left, commit, pre_question_yuedu, next_question_yuedu, ll_shoucang and
     * jiexi1.
     */
    private View view2131296475;
    private View view2131296381;
    private View view2131296622;
    private View view2131296583;
    private View view2131296548;
    private View view2131296514;

    /**
     * Binds against the window's decor view, so the activity's content view must be set before
     * this runs, or the required lookups fail.
     */
    public DoTingLiTopicThreeActivity_ViewBinding(final DoTingLiTopicThreeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredView throws if an id is absent from source, naming the field in its message, so
     * the layout under source must contain all eighteen ids bound here.
     */
    public DoTingLiTopicThreeActivity_ViewBinding(final DoTingLiTopicThreeActivity target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
        target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
        view2131296475 = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still
        // pending, so a quick double tap reaches onViewClicked once. All six clickable views share
        // that one method, which tells them apart by the view it is passed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handlers are found and cast in one call. A view of the wrong class
        // throws and names the field.
        target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", ImageView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
        target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.fbvContent = Utils.findRequiredViewAsType(source, R.id.fbv_content, "field 'fbvContent'", FillBlankView.class);
        target.topic_tags = Utils.findRequiredViewAsType(source, R.id.topic_tags, "field 'topic_tags'", RecyclerView.class);
        // Follows the same four steps as left: find, cast into the field, keep the reference for
        // unbind, and attach a debounced listener.
        view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
        target.commit = Utils.castView(view, R.id.commit, "field 'commit'", ImageView.class);
        view2131296381 = view;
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
        view2131296622 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_question_yuedu, "field 'next_question_yuedu' and method 'onViewClicked'");
        target.next_question_yuedu = Utils.castView(view, R.id.next_question_yuedu, "field 'next_question_yuedu'", ImageView.class);
        view2131296583 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_shoucang, "field 'll_shoucang' and method 'onViewClicked'");
        target.ll_shoucang = Utils.castView(view, R.id.ll_shoucang, "field 'll_shoucang'", LinearLayout.class);
        view2131296548 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.jiexi1, "field 'jiexi1' and method 'onViewClicked'");
        target.jiexi1 = Utils.castView(view, R.id.jiexi1, "field 'jiexi1'", TextView.class);
        view2131296514 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.seconds_show = Utils.findRequiredViewAsType(source, R.id.seconds_show, "field 'seconds_show'", TextView.class);
        target.seconds_show_action = Utils.findRequiredViewAsType(source, R.id.seconds_show_action, "field 'seconds_show_action'", TextView.class);
        // The field name differs from the id here: the id rlParent fills relativeLayout.
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'relativeLayout'", RelativeLayout.class);
        target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", Button.class);
    }

    @Override
    public void unbind() {
        DoTingLiTopicThreeActivity target = this.target;
        // A second call throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields drops its references to the layout. Any later use of
        // these fields in the activity sees null.
        target.left = null;
        target.btnPlay = null;
        target.seekBar = null;
        target.tvCurrent = null;
        target.tvDuration = null;
        target.fbvContent = null;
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
        target.relativeLayout = null;
        target.right = null;

        // Each kept view loses its listener so it can no longer call into the activity; the
        // reference is then dropped.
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
