/*
 * Feeds a RecyclerView with community posts followed by one load-more footer row. getItemCount
 * adds one slot after the posts, and getItemViewType marks that last slot as the footer.
 * onCreateViewHolder and onBindViewHolder then branch on the type or on the holder class. Post
 * rows show the author, avatar, text, time, reply and like counts and pictures. Their click
 * handlers read the stored access token and then open the login screen, open ActionDetailActivity
 * or post a LikeActionEvent on EventBus. The footer's text follows footer_state, which the caller
 * sets through changeState.
 */
package com.dalletec.ptego.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.widget.BGAImageView;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.ptego.R;
import com.dalletec.ptego.activity.ActionDetailActivity;
import com.dalletec.ptego.activity.LoginActivity;
import com.dalletec.ptego.event.LikeActionEvent;
import com.dalletec.ptego.responseBean.ActionBean;
import com.dalletec.ptego.util.SharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommunityActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ActionBean> mActionlist;
    public static final String TAG = "CommunityActionAdapter";
    /**
     * This delegate is handed to every visible nine-photo grid, so picture taps go back to whoever
     * built the adapter.
     */
    private BGANinePhotoLayout.Delegate mDelegate;

    static final int TYPE_ITEM = 0;
    static final int TYPE_FOOTER = 1;

    /**
     * These are footer states and are kept apart from the view type constants, even though
     * LOADING_MORE and TYPE_FOOTER share the value 1.
     */
    static final int LOADING_MORE = 1;
    static final int NO_MORE = 2;
    /**
     * Holds the animations that resetAnim has seen, so all of them can be rewound and stopped
     * together.
     */
    List<AnimationDrawable> mAnimationDrawables = new ArrayList<>();
    /**
     * Starts at LOADING_MORE, so the footer shows the spinner until changeState sets something
     * else.
     */
    int footer_state = LOADING_MORE;
    int  pos = -1;


    /**
     * Keeps the caller's list as the backing store, so changes the caller makes to it appear after
     * a notify call.
     */
    public CommunityActionAdapter(Context context, List<ActionBean> actionList, BGANinePhotoLayout.Delegate delegate) {
        mContext = context;
        mActionlist = actionList;
        mDelegate = delegate;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last slot is the footer. With 3 posts getItemCount is 4, so position 3 gives
        // TYPE_FOOTER and positions 0 to 2 give TYPE_ITEM.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_action, parent, false);
            return new ViewHolder(view);
        }

        if (viewType == TYPE_FOOTER) {
            View view = View.inflate(parent.getContext(), R.layout.recycler_load_more_layout, null);
            return new FootViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class. A post holder only sits at positions below the list
        // size, because the footer takes the last slot, so reading mActionlist by position stays
        // in range.
        if (holder instanceof ViewHolder) {
            //事件对象
            ActionBean actionBean = mActionlist.get(position);

            //用户昵称
            ((ViewHolder) holder).name.setText(actionBean.getUser().getName());
            //用户头像
            RequestOptions requestOptions = new RequestOptions();
            // One default image serves as both the loading placeholder and the failure image.
            requestOptions.placeholder(R.mipmap.default_touxiang).error(R.mipmap.default_touxiang);
            Glide.with(mContext).load(actionBean.getUser().getAvatar()).apply(requestOptions).into(((ViewHolder) holder).head);
            //留言文字内容
            ((ViewHolder) holder).content.setText(actionBean.getContent());
            //活动发出时间
            //事件发出时间的时间戳
            Long longTime = new Long(actionBean.getCreated_at());
            ((ViewHolder) holder).timeText.setText(stampToTime(longTime));
            //留言回复数
            ((ViewHolder) holder).replyCount.setText(actionBean.getReplies());
            //为回复按钮设置点击事件监听
            ((ViewHolder) holder).replyimg.setOnClickListener(v -> {
                //检查当前在线状态，查看是否可以解析到token
                String token = SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token");
                // Both click handlers read the token when tapped, not when the row is bound, so a
                // login or logout after drawing takes effect on the next tap. A missing or empty
                // token sends the user to LoginActivity.
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ActionDetailActivity.class);
                    // The reply button sends flag "1", and the whole-row click below sends "2"
                    // with the same forum_id.
                    intent.putExtra("flag", "1");
                    intent.putExtra("forum_id", actionBean.getId());
                    mContext.startActivity(intent);
                }
            });
            //喜欢数
            ((ViewHolder) holder).likeCount.setText(actionBean.getEnjoys());
            //为喜欢按钮设置点击事件
            ((ViewHolder) holder).likeimg.setOnClickListener(v -> {
                //检查当前在线状态，查看是否可以解析到token
                String token = SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token");
                // This is the same token gate as the reply button; only a tap with a token posts
                // the like event.
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    //触发点赞事件
                    EventBus.getDefault().post(new LikeActionEvent(actionBean.getId()));
                }
            });
            //图片
            if (actionBean.getImage().isEmpty()) {
                ((ViewHolder) holder).ninePhotoLayout.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).ninePhotoLayout.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).ninePhotoLayout.setData(actionBean.getImage());
                ((ViewHolder) holder).ninePhotoLayout.setDelegate(mDelegate);
            }
            //给每一个item设置一个点击事件
            holder.itemView.setOnClickListener(v -> {
                // Each bind replaces this listener, and the lambda captures that bind's
                // actionBean, so a recycled row opens the post it currently shows.
                Log.d(TAG, "onBindViewHolder: 我被点击了！");
                Intent intent = new Intent(mContext, ActionDetailActivity.class);
                intent.putExtra("forum_id",actionBean.getId());
                intent.putExtra("flag","2");
                mContext.startActivity(intent);
            });
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            if (position == 0) {
                footViewHolder.mProgressBar.setVisibility(View.GONE);
                footViewHolder.tv_state.setText("");
            }

            // A footer_state other than LOADING_MORE or NO_MORE leaves the footer as it was last
            // bound.
            switch (footer_state) {
                case LOADING_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    footViewHolder.tv_state.setText("拼命加载中...");
                    break;

                case NO_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_state.setText("没有更多啦~");
                    // Only the NO_MORE case sets a text color.
                    footViewHolder.tv_state.setTextColor(Color.parseColor("#80848f"));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows at all, not even the footer, so the footer appears
        // only once there is at least one post.
        if (mActionlist != null && mActionlist.size() > 0) {
            return mActionlist.size() + 1;
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.content)
        TextView content;

        @BindView(R.id.reply_count)
        TextView replyCount;

        @BindView(R.id.like_count)
        TextView likeCount;

        @BindView(R.id.reply_img)
        LinearLayout replyimg;

        @BindView(R.id.like_img)
        LinearLayout likeimg;

        @BindView(R.id.head)
        BGAImageView head;

        @BindView(R.id.time)
        TextView timeText;

        @BindView(R.id.nine_photo)
        BGANinePhotoLayout ninePhotoLayout;

        @BindView(R.id.ll_sound)
        RelativeLayout ll_sound;

        @BindView(R.id.iea_ll_singer)
        LinearLayout ieaLlSinger;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progressbar)
        ProgressBar mProgressBar;
        @BindView(R.id.foot_view_item_tv)
        TextView tv_state;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Registers anim at most once, then rewinds every registered animation to its first frame and
     * stops it, so none keeps playing.
     */
    private void resetAnim(AnimationDrawable anim) {
        if (!mAnimationDrawables.contains(anim)) {
            mAnimationDrawables.add(anim);
        }
        for (AnimationDrawable animationDrawable : mAnimationDrawables) {
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, not only the footer, so one state change
     * also re-runs post binding and the Glide loads.
     */
    public void changeState(int state) {
        this.footer_state = state;
        notifyDataSetChanged();
    }


    /*转换时间辅助*/
    public static String stampToTime(long s) {
        // Formats in the device's default time zone and locale, and drops the year and the
        // seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        // Multiplies seconds by 1000 as a long; for example, 90 becomes 90000 milliseconds.
        Date date = new Date(s * 1000L);   //需要的是毫秒为单位的时间戳
        return sdf.format(date);
    }
}
