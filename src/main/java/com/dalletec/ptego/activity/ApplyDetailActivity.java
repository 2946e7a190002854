/*
 * Shows one comment passed in through the launching intent (avatar, name as the screen title, text
 * and time) together with its replies, and lets the user post a reply or like one. Replies load
 * through commentActionCommentList keyed by comment_id and are added to the adapter. Posting a
 * reply and liking a reply both reload that list on success. A reply can be sent from the inline
 * edit field's send button or from a CommentDialog, which opens at start when the intent's flag
 * extra is "1". Requests run through manageRpcCall with NetHandleSubscriber callbacks, whose error
 * hooks here only defer to the superclass.
 */
package com.dalletec.ptego.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.adapter.ApplyApplyAdapter;
import com.dalletec.ptego.event.LikeActionApplyApplyEvent;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.CreateCommenBean;
import com.dalletec.ptego.responseBean.LikeActionBean;
import com.dalletec.ptego.responseBean.ReplyActionBean;
import com.dalletec.ptego.util.CommentDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyDetailActivity extends BaseActivity {
    public static final String TAG = "ApplyDetailActivity";
    /**
     * Built when the activity instance is constructed, before onCreate; the list, post and like
     * requests on this screen all go through it.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, this);
    private String heads;
    private String names;
    private String contents;
    private String time;
    private String comment_id;
    /**
     * Empty list handed to ApplyApplyAdapter in initView; replies reach the screen only through
     * applyAdapter.addAll in the load callback.
     */
    private ArrayList<ReplyActionBean> replyBeanList = new ArrayList<>();
    private ApplyApplyAdapter applyAdapter;
    /**
     * Intent extra compared with "1" in initView to decide whether the reply dialog opens as soon
     * as the screen is built.
     */
    private String flag;

    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.time)
    TextView timeText;
    @BindView(R.id.apply)
    RecyclerView apply;
    @BindView(R.id.comment)
    EditText comment;
    @BindView(R.id.all_apply)
    TextView all;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_apply);
        ButterKnife.bind(this);
        // All six extras are read as strings; comment_id keys every reply request, and head is
        // what Glide loads into the avatar view.
        heads = getIntent().getExtras().getString("head");
        names = getIntent().getExtras().getString("name");
        contents = getIntent().getExtras().getString("content");
        time = getIntent().getExtras().getString("time");
        comment_id = getIntent().getExtras().getString("comment_id");
        flag = getIntent().getExtras().getString("flag");
        // The default avatar is shown while the image loads and again if loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head);
        Glide.with(this)
                .load(heads)
                .apply(options)
                .into(head);
        title.setText(names);
        content.setText(contents);
        timeText.setText(time);
        initView();
    }


    private void initView() {
        left.setVisibility(View.VISIBLE);
        setActivityTitle("评 论");
        // One span in vertical orientation gives a single-column list of replies.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, RecyclerView.VERTICAL);
        apply.setLayoutManager(gridLayoutManager);
        applyAdapter = new ApplyApplyAdapter(replyBeanList, this);
        apply.setAdapter(applyAdapter);
        // The request starts only after the adapter is attached, so the success callback has an
        // adapter to add to.
        applyActionList();
        // Open the comment dialog right away when requested by the caller
        if (flag.equals("1")) {
            showCommentDialog();
        }
    }


    private void applyActionList() {
        manageRpcCall(appService.commentActionCommentList(comment_id), new NetHandleSubscriber<List<ReplyActionBean>>() {
            @Override
            public void onSuccess(List<ReplyActionBean> list, Pagination pagination) {
                super.onSuccess(list, pagination);
                // An empty result changes nothing: the all label keeps its layout visibility and
                // the adapter is not touched.
                if (list.size() > 0) {
                    all.setVisibility(View.VISIBLE);
                    applyAdapter.addAll(list);
                    applyAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onApiError(String errorMessage) {
                super.onApiError(errorMessage);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
            }
        });
    }


    private void commentAction(String commen) {
        // Posts the text as a reply under comment_id; both the send button and the dialog callback
        // come through here.
        manageRpcCall(appService.commentActionComment(comment_id, commen), new NetHandleSubscriber<CreateCommenBean>() {
            @Override
            public void onSuccess(CreateCommenBean createComment, Pagination pagination) {
                super.onSuccess(createComment, pagination);
                showToast("评论成功~");
                // Reloads the replies so the new one appears; the returned CreateCommenBean itself
                // is not read.
                applyActionList();
            }

            @Override
            public void onApiError(String errorMessage) {
                super.onApiError(errorMessage);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
            }
        });
    }


    @Override
    public void rightButton_click(View view) {

    }


    @OnClick({R.id.left, R.id.comment, R.id.send})
    public void onViewClicked(View view) {
        // Clicks on left, comment and send arrive here from the ButterKnife binding and are told
        // apart by view id.
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            // Tapping the edit field opens the reply dialog rather than only focusing the field.
            case R.id.comment:
                showCommentDialog();
                break;
            case R.id.send:
                // Text is trimmed before both the emptiness check and sending, so "  hi  " is
                // posted as "hi", while input of only spaces shows the empty-content toast and
                // sends nothing.
                if (!TextUtils.isEmpty(comment.getText().toString().trim())) {
                    commentAction(comment.getText().toString().trim());
                } else {
                    showToast("评论内容不能为空~");
                }
                break;
        }
    }


    // The timestamp is given in seconds
    public static String stampToTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Multiplying by 1000 gives the milliseconds Date expects, e.g. 86400 becomes 86400000;
        // the pattern formats in the device's default time zone, so one stamp can show different
        // days in different zones.
        Date date = new Date(time * 1000);
        return simpleDateFormat.format(date);
    }


    private void showCommentDialog() {
        // Text from the dialog's send callback goes straight to commentAction, posting a reply
        // under the same comment_id.
        CommentDialog dialog = new CommentDialog("喜欢留言的人更容易8炸哦~", new CommentDialog.SendListener() {
            @Override
            public void sendComment(String comment) {
                commentAction(comment);
            }
        });
        dialog.show(getSupportFragmentManager(), "comment");
    }


    /**
     * As a sticky main-thread subscriber, this also receives the most recent such event posted
     * before subscription and runs on the UI thread. It sends a like for event.id and reloads the
     * replies on success so the list reflects the change.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void likeActionApplyEvent(LikeActionApplyApplyEvent event) {
        manageRpcCall(appService.likeActionComment(event.id), new NetHandleSubscriber<LikeActionBean>() {
            @Override
            public void onSuccess(LikeActionBean bean, Pagination pagination) {
                super.onSuccess(bean, pagination);
                applyActionList();
            }

            @Override
            public void onApiError(String errorMessage) {
                super.onApiError(errorMessage);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
            }
        });
    }

}
