/*
 * Lists audio answers, each with a user name, avatar and either a duration or a text answer,
 * followed by one footer row for load-more status. Tapping an audio row posts a StopMediaEvent,
 * stops every wave animation seen so far, starts this row's animation and plays the clip through
 * MediaManager. The pos field and each bean's playing flag together decide whether a repeat tap
 * stops the clip or restarts it. changeState switches the footer message and rebinds every row.
 */
package com.dalletec.ptego.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.ptego.R;
import com.dalletec.ptego.event.StopMediaEvent;
import com.dalletec.ptego.responseBean.MyAudioBean;
import com.dalletec.ptego.util.MediaManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyAudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.touxiang)
        ImageView touxiang;
        @BindView(R.id.mignzi)
        TextView mignzi;
        @BindView(R.id.audio_length)
        TextView audio_length;
        @BindView(R.id.ans)
        TextView ans;
        @BindView(R.id.ll_sound_audio)
        RelativeLayout ll_sound;
        @BindView(R.id.iea_ll_singer_audio)
        LinearLayout ieaLlSinger;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }


    private Context mContext;
    private List<MyAudioBean> mAudioList;
    /**
     * Footer states passed to changeState; the footer switch draws only these two.
     */
    final static int LOADING_MORE = 1;
    final static int NO_MORE = 2;
    int footer_state = LOADING_MORE;
    /**
     * View types returned by getItemViewType, which always gives the last position the footer
     * type.
     */
    final static int TYPE_ITEM = 0;
    final static int TYPE_FOOTER = 1;
    public static final String TAG = "MyAudioAdapter";

    //存放动画的集合
    List<AnimationDrawable> mAnimationDrawables = new ArrayList<>();

    public MyAudioAdapter(Context mContext, List<MyAudioBean> audioList) {
        this.mContext = mContext;
        this.mAudioList = audioList;
    }

    // 判断当前 item 是否是 FootView
    @Override
    public int getItemViewType(int position) {
        // Example: with 5 audio items getItemCount is 6, so positions 0 to 4 are items and 5 is
        // the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_item_my, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = View.inflate(parent.getContext(), R.layout.recycler_load_more_layout, null);
            return new FootViewHolder(view);
        }
        // Reached only for a view type other than the two that getItemViewType returns.
        return null;
    }

    /**
     * Position of the row whose clip was last started, or -1 once a clip completes. The click
     * handler compares it with its own position to tell a repeat tap from a tap on a new row.
     */
    int pos = -1;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // Item positions come before the footer, so they index the audio list directly.
            final MyAudioBean audioBean = mAudioList.get(position);
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mignzi.setText(audioBean.getUser().getName());
            RequestOptions options = new RequestOptions();
            // The round placeholder shows while the avatar loads and stays if loading fails.
            options.placeholder(R.drawable.round_pic).error(R.drawable.round_pic);
            Glide.with(mContext)
                    .load(audioBean.getUser().getAvatar())
                    .apply(options)
                    .into(viewHolder.touxiang);

            // Only rows with a non-empty audio link get a duration and a tap handler.
            if (!audioBean.getAnnex_audio().isEmpty()) {
                viewHolder.audio_length.setText(audioBean.getAudio_duration());
                final LinearLayout ieaLlSinger = viewHolder.ieaLlSinger;
                viewHolder.ll_sound.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (!TextUtils.isEmpty(audioBean.getAnnex_audio())) {

                            //播放后停止其他音乐播放
                            EventBus.getDefault().post(new StopMediaEvent());
                            //播放背景帧动画
                            final AnimationDrawable animationDrawable = (AnimationDrawable)
                                    ieaLlSinger.getBackground();
                            // resetAnim rewinds and stops every registered animation, this one
                            // included, so the start on the next line runs from frame 0 and only
                            // this row animates.
                            resetAnim(animationDrawable);
                            animationDrawable.start();


                            // Same row tapped again. If its clip is playing, the tap stops
                            // playback, rewinds the animation and returns; otherwise playback
                            // restarts below. Example: a first tap on row 3 sets pos to 3 and
                            // plays, a second tap stops it, and a third finds pos 3 with playing
                            // false and replays.
                            if (pos == position) {
                                if (audioBean.isPlaying()) {
                                    audioBean.setPlaying(false);
                                    MediaManager.release();
                                    animationDrawable.stop();
                                    animationDrawable.selectDrawable(0);
                                    return;
                                } else {
                                    audioBean.setPlaying(true);
                                }
                            }

                            pos = position;
                            audioBean.setPlaying(true);

                            // Any earlier clip is released before the new one starts, so one clip
                            // plays at a time.
                            MediaManager.release();
                            // On completion the animation rewinds and pos returns to -1. The next
                            // tap on this row therefore starts the clip instead of being read as a
                            // stop, even though the bean's playing flag is still true.
                            MediaManager.playSound(audioBean.getAnnex_audio(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    animationDrawable.selectDrawable(0);
                                    animationDrawable.stop();
                                    pos = -1;
                                }
                            });
                        } else {

                            // Reached only when the bean's audio link is null or empty at the
                            // moment of the tap.
                            Toast.makeText(mContext, "暂无语音资源~", Toast.LENGTH_SHORT).show();
                        }

                    }
                });


            }
            // A text answer replaces the audio control in this row; any other row shows the audio
            // control, also in a reused holder that last showed a text answer.
            if (audioBean.getContent() != null && !audioBean.getContent().isEmpty()) {
                viewHolder.ll_sound.setVisibility(View.GONE);
                viewHolder.ans.setVisibility(View.VISIBLE);
                viewHolder.ans.setText(audioBean.getContent());
            } else {
                viewHolder.ll_sound.setVisibility(View.VISIBLE);
                viewHolder.ans.setVisibility(View.GONE);
            }

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            if (position == 0) {
                footViewHolder.mProgressBar.setVisibility(View.GONE);
                footViewHolder.tv_state.setText("");
            }
            // The footer follows footer_state. LOADING_MORE shows the spinner and a loading
            // message, while NO_MORE hides the spinner and shows an end message in its own text
            // colour.
            switch (footer_state) {
                case LOADING_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    footViewHolder.tv_state.setText("拼命加载中...");
                    break;
                case NO_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_state.setText("没有更多啦~");
                    footViewHolder.tv_state.setTextColor(Color.parseColor("#80848f"));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so a footer never shows alone. Otherwise it returns
        // one more than the list size, leaving room for the footer.
        return mAudioList != null && mAudioList.size() > 0 ?
                mAudioList.size() + 1 : 0;
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progressbar)
        ProgressBar mProgressBar;
        @BindView(R.id.foot_view_item_tv)
        TextView tv_state;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callers pass LOADING_MORE or NO_MORE. notifyDataSetChanged rebinds every row, footer
     * included, so the new state shows at once.
     */
    public void changeState(int state) {
        this.footer_state = state;
        notifyDataSetChanged();
    }

    /**
     * Registers the drawable once, then rewinds every registered animation to its first frame and
     * stops it, including the one just added.
     */
    private void resetAnim(AnimationDrawable animationDrawable) {
        if (!mAnimationDrawables.contains(animationDrawable)) {
            mAnimationDrawables.add(animationDrawable);
        }
        //停止所有动画
        for (AnimationDrawable drawable : mAnimationDrawables) {
            drawable.selectDrawable(0);
            drawable.stop();
        }
    }
}
