/*
 * Feeds a RecyclerView with one row per ExcellentAudioBean plus a trailing footer that shows
 * either a loading spinner or an end-of-list message. Item rows show a user's name and avatar, a
 * like icon and count, and either a tappable audio clip or text content. Like taps become EventBus
 * events, and like changes come back as payload-based partial rebinds. Clip taps drive
 * MediaManager, while pos and the list of started animations keep only the tapped row animating.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.ptego.R;
import com.dalletec.ptego.event.LikeAudioEvent;
import com.dalletec.ptego.event.StopMediaEvent;
import com.dalletec.ptego.responseBean.ExcellentAudioBean;
import com.dalletec.ptego.responseBean.LikeEchoBean;
import com.dalletec.ptego.util.MediaManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExcellentAudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "ExcellentAudioAdapter";
    /**
     * View types: every position is an item row except the last, which is the footer.
     */
    static final int TYPE_ITEM = 0;
    static final int TYPE_FOOTER = 1;
    /**
     * Footer states set through changeState: LOADING_MORE shows the spinner, NO_MORE hides it and
     * shows the end message.
     */
    static final int LOADING_MORE = 1;
    static final int NO_MORE = 2;
    /**
     * Replaced by every payload bind with the newest like payload.
     */
    LikeEchoBean likeEchoBean = new LikeEchoBean();
    int footer_state = LOADING_MORE;
    /**
     * Each clip animation that has been started, stored once, so resetAnim can rewind all of them.
     */
    List<AnimationDrawable> mAnimationDrawables = new ArrayList<>();
    /**
     * Adapter position of the row whose clip was last started, or -1 before any start and after a
     * clip finishes.
     */
    int pos = -1;
    private Context mContext;
    private List<ExcellentAudioBean> mAudioList;
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.touxiang)
        ImageView touxiang;
        @BindView(R.id.mignzi)
        TextView mignzi;
        @BindView(R.id.zan)
        ImageView zan;
        @BindView(R.id.audio_length)
        TextView audio_length;
        @BindView(R.id.zan_num)
        TextView zan_num;
        @BindView(R.id.ans)
        TextView ans;
        @BindView(R.id.ll_sound_audio)
        RelativeLayout ll_sound;
        @BindView(R.id.iea_ll_singer_audio)
        LinearLayout ieaLlSinger;
        @BindView(R.id.ll_like)
        RelativeLayout ll_like;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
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
     * Keeps the caller's list itself, so the caller's later changes show up after a notify call.
     */
    public ExcellentAudioAdapter(Context context, List<ExcellentAudioBean> audioList) {
        mContext = context;
        mAudioList = audioList;
    }
    @Override
    public int getItemViewType(int position) {
        // The footer sits at the index equal to the list size: with 5 beans getItemCount is 6 and
        // position 5 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            // Inflated against the parent without attaching it, so the row gets layout params from
            // the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_item,parent,false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = View.inflate(parent.getContext(), R.layout.recycler_load_more_layout, null);
            return new FootViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload list means a full rebind; otherwise only the like icon, its listener
        // and the count are refreshed.
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else {
            // Partial update: the payload carries the new like state of this item
            likeEchoBean = (LikeEchoBean) payloads.get(0);
            // Captured so the listener keeps this payload's id and count even after a later
            // payload replaces the field.
            final LikeEchoBean echoBean = likeEchoBean;
            if (likeEchoBean.getIs_like()){
                ((ViewHolder) holder).zan.setImageResource(R.mipmap.dianzan);
            }else {
                ((ViewHolder) holder).zan.setImageResource(R.mipmap.dianzan_none);
            }
            ((ViewHolder) holder).zan.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The like toggle is left to an EventBus subscriber; the row position travels
                    // with the event.
                    EventBus.getDefault().post(new LikeAudioEvent(echoBean.getId(), position, echoBean.getLike_count()));
                }
            });
            ((ViewHolder) holder).zan_num.setText(String.valueOf(likeEchoBean.getLike_count()));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Only item rows index into the list, since the footer position equals the list size.
            final ExcellentAudioBean audioBean = mAudioList.get(position);
            ((ViewHolder) holder).mignzi.setText(audioBean.getUser().getName());
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.round_pic)
                    .error(R.drawable.round_pic);
            Glide.with(mContext)
                    .load(audioBean.getUser().getAvatar())
                    .apply(options)
                    .into(((ViewHolder) holder).touxiang);
            // An is_give value of "1" shows the liked icon; any other string shows the unliked
            // one.
            if (audioBean.is_give().equals("1")){
                ((ViewHolder) holder).zan.setImageResource(R.mipmap.dianzan);
            }else {
                ((ViewHolder) holder).zan.setImageResource(R.mipmap.dianzan_none);
            }
            ((ViewHolder) holder).zan.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    EventBus.getDefault().post(new LikeAudioEvent(audioBean.getId(), position, audioBean.getGive()));
                }
            });
            ((ViewHolder) holder).zan_num.setText(String.valueOf(audioBean.getGive()));
            // A row with an audio attachment shows the clip player and duration in place of the
            // text answer.
            if (!audioBean.getAnnex_audio().isEmpty()){
                ((ViewHolder) holder).ans.setVisibility(View.GONE);
                ((ViewHolder) holder).ll_sound.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).audio_length.setText(audioBean.getAudio_duration());
                final LinearLayout ieaLlSinger = ((ViewHolder) holder).ieaLlSinger;
                ((ViewHolder) holder).ll_sound.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at tap time; an empty or null path shows a toast instead
                        // of playing.
                        if (!TextUtils.isEmpty(audioBean.getAnnex_audio())) {
                            // Tells StopMediaEvent subscribers to stop their media before this
                            // clip starts.
                            EventBus.getDefault().post(new StopMediaEvent());
                            // The singer layout's background must be an AnimationDrawable, or this
                            // cast fails.
                            final AnimationDrawable animationDrawable = (AnimationDrawable) ieaLlSinger.getBackground();
                            // Rewinds and stops every tracked animation, this one included, so
                            // only this one runs after start.
                            resetAnim(animationDrawable);
                            animationDrawable.start();
                            // A repeat tap on the row that last started stops it if it is still
                            // marked playing. Trace: tap row 3, then tap it again while it plays,
                            // and it stops with pos still 3; a third tap falls through and plays
                            // it again.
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
                            // Releases MediaManager's current player before starting this clip.
                            MediaManager.release();
                            MediaManager.playSound(audioBean.getAnnex_audio(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    animationDrawable.selectDrawable(0);
                                    animationDrawable.stop();
                                    // Clearing pos makes the next tap on this row a fresh start
                                    // rather than a stop.
                                    pos = -1;
                                }
                            });
                        }else{
                            Toast.makeText(mContext, "暂无语音资源~", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
            // Checked after the audio branch, so a bean with both audio and text ends up showing
            // the text.
            if (!audioBean.getContent().isEmpty()){
                ((ViewHolder) holder).ll_sound.setVisibility(View.GONE);
                ((ViewHolder) holder).ans.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).ans.setText(audioBean.getContent());
            }
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            if (position == 0) {
                footViewHolder.mProgressBar.setVisibility(View.GONE);
                footViewHolder.tv_state.setText("");
            }
            // The footer reflects footer_state, which changeState sets before rebinding every row.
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
        // An empty or null list gives zero rows and so no footer; otherwise one extra position
        // holds the footer.
        if (mAudioList != null && mAudioList.size() > 0) {
            return mAudioList.size() + 1;
        }
        return 0;
    }

    public void changeState(int status) {
        footer_state = status;
        // Rebinds all rows so the footer picks up the new state.
        notifyDataSetChanged();
    }

    private void resetAnim(AnimationDrawable animationDrawable) {
        // Each drawable instance is added only once, however often its row is tapped.
        if (!mAnimationDrawables.contains(animationDrawable)) {
            mAnimationDrawables.add(animationDrawable);
        }
        // Rewinds and stops every drawable ever started, not just the current row's.
        for (AnimationDrawable anim : mAnimationDrawables) {
            anim.selectDrawable(0);
            anim.stop();
        }
    }
}
