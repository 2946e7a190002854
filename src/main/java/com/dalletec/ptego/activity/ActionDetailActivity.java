/*
 * Shows the detail screen of one post, named by the intent's forum_id. initView sets up
 * single-column lists for images and replies, then requests the post; its success handler fills
 * the header, text, time, avatar and images and then requests the replies. When the post has an
 * audio URL, the shared MediaPlayer is prepared asynchronously, and the play button and seek bar
 * stay disabled until onPrepared. A Timer fires every second on its own thread and posts to a
 * main-thread Handler, so the seek bar and elapsed-time label follow playback. Sent comments, like
 * events from EventBus and onResume each request the reply list again; onDestroy cancels the timer
 * and releases the player.
 */
package com.dalletec.ptego.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.widget.BGAImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.adapter.ApplyAdapter;
import com.dalletec.ptego.adapter.ImageAdapter;
import com.dalletec.ptego.event.LikeActionApplyEvent;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.ActionDetailBean;
import com.dalletec.ptego.responseBean.CreateCommenBean;
import com.dalletec.ptego.responseBean.LikeActionBean;
import com.dalletec.ptego.responseBean.ReplyActionBean;
import com.dalletec.ptego.util.CommentDialog;
import com.dalletec.ptego.util.SharedPreferencesHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the three MediaPlayer listener interfaces, so the activity itself receives the
 * buffering, prepared and completion callbacks that initView registers on the player.
 */
public class ActionDetailActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    public static final String TAG = "ActionDetailActivity";

    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.head)
    BGAImageView head;
    @BindView(cc.shinichi.library.R.id.content)
    TextView content;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.all_apply)
    TextView all;
    @BindView(R.id.time)
    TextView timeText;
    @BindView(R.id.imgs)
    RecyclerView imgs;
    @BindView(R.id.apply)
    RecyclerView apply;
    @BindView(R.id.comment)
    EditText comment;
    @BindView(R.id.replay)
    RelativeLayout replay;
    @BindView(R.id.btnPlay)
    ImageView btnPlay;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tvCurrent)
    TextView tvCurrent;
    @BindView(R.id.tvDuration)
    TextView tvDuration;

    /**
     * forum_id goes into every post, reply, comment and like request; a flag of "1" opens the
     * comment dialog as soon as the screen is built.
     */
    private String forum_id, flag;
    /**
     * Created during field initialisation, so it exists before onCreate runs, with the activity
     * passed to the factory.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, this);
    private ImageAdapter adapter;
    private ApplyAdapter applyAdapter;
    /**
     * These lists are given to the adapters at construction; rows arrive later through the
     * adapters' addAll calls in the network callbacks.
     */
    private ArrayList<String> imgBeanList = new ArrayList<>();
    private ArrayList<ReplyActionBean> replyBeanList = new ArrayList<>();

    /**
     * Set only when the post response has a non-empty audio URL; onCompletion reuses it to prepare
     * the same source again.
     */
    private String audioPath;   // 音频路径

    /**
     * Set to null by onDestroy and stop(), which is why the timer task and the handler check for
     * null before touching it.
     */
    public MediaPlayer mediaPlayer;
    private Timer timer = new Timer();
    /**
     * True from onPrepared until onCompletion; play() and the seek-bar release start the player
     * only while it holds.
     */
    private boolean isPrepare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_detail);
        ButterKnife.bind(this);

        // Both extras are read unconditionally; initView later calls equals on flag, so callers
        // must supply it.
        forum_id = getIntent().getExtras().getString("forum_id");
        flag = getIntent().getExtras().getString("flag");

        initView();
    }

    private void initView() {
        left.setVisibility(View.VISIBLE);
        setActivityTitle("动 态");
        // A span count of 1 in vertical orientation lays the images out as a single column;
        // replies below use the same layout.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        imgs.setLayoutManager(layoutManager);
        adapter = new ImageAdapter(imgBeanList, this);
        imgs.setAdapter(adapter);
        // Nested scrolling is turned off on both lists, so they do not take scroll gestures from
        // the page that contains them.
        imgs.setNestedScrollingEnabled(false);

        StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        apply.setLayoutManager(layoutManager1);
        applyAdapter = new ApplyAdapter(replyBeanList, this);
        apply.setAdapter(applyAdapter);
        apply.setNestedScrollingEnabled(false);

        actionDetail();

        // This path opens the dialog directly, without the access-token check that a tap on the
        // comment field performs.
        if (flag.equals("1"))
            showCommentDialog();

        // Stays disabled until onPrepared enables it, so the click handler below only runs once a
        // source has been prepared.
        btnPlay.setEnabled(false);
        btnPlay.setOnClickListener(v -> {
            // Pausing keeps the position and shows the play icon; otherwise play() starts only if
            // the player is prepared.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                btnPlay.setImageResource(R.mipmap.play_button);
            } else {
                play();
                btnPlay.setImageResource(R.mipmap.pause_button);
            }
        });

        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds because onPrepared sets the bar's max to the
                // duration, so it passes straight to seekTo.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                    tvCurrent.setText(getTime(seekBar.getProgress()));
                } else {
                    // While paused but prepared, releasing the thumb seeks and also resumes
                    // playback; after completion, until onPrepared fires again, only the label
                    // changes.
                    if (isPrepare) {
                        mediaPlayer.seekTo(seekBar.getProgress());
                        tvCurrent.setText(getTime(seekBar.getProgress()));

                        mediaPlayer.start();

                        btnPlay.setImageResource(R.mipmap.pause_button);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Runs for user drags and for the handler's once-a-second updates, so the label
                // follows both.
                tvCurrent.setText(getTime(seekBar.getProgress()));
            }
        });

        try {
            //实例化MediaPlayer对象
            mediaPlayer = new MediaPlayer();
            // 设置类型
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 设置监听
            mediaPlayer.setOnBufferingUpdateListener(this);
            // The listeners are attached before init ever calls prepareAsync, so the prepared
            // callback that enables the controls cannot be missed.
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 启动TimerTask
        timer.schedule(timerTask, 0, 1000);
    }

    private void actionDetail() {
        // The whole screen fills from this one response; the reply request starts only after the
        // post loads successfully (and again from onResume).
        manageRpcCall(appService.actionDetail(forum_id), new NetHandleSubscriber<ActionDetailBean>() {

            @Override
            public void onSuccess(ActionDetailBean bean, Pagination pagination) {
                super.onSuccess(bean, pagination);
                title.setText(bean.getUser().getName());
                Spanned span = null;
                // Html.fromHtml turns the post's markup into styled text; a null body gives an
                // empty label.
                if (bean.getContent() != null) {
                    span = Html.fromHtml(bean.getContent());
                    content.setText(span);
                } else {
                    content.setText("");
                }

                // 如果有音频的话，显示播放按钮和进度条
                if (bean.getAudio() != null && !bean.getAudio().isEmpty()) {
                    audioPath = bean.getAudio();

                    // The audio panel becomes visible right away, but its controls remain disabled
                    // until preparation finishes.
                    init(audioPath);    // 初始化播放配置

                    replay.setVisibility(View.VISIBLE);
                }

                // created_at holds seconds; stampToTime multiplies by 1000 before formatting.
                Long timeStamp = new Long(bean.getCreated_at());
                timeText.setText(stampToTime(timeStamp));

                RequestOptions options = new RequestOptions();
                options.placeholder(R.mipmap.default_touxiang).error(R.mipmap.default_touxiang);
                Glide.with(ActionDetailActivity.this).load(bean.getUser().getAvatar()).apply(options).into(head);
                if (bean.getImage().size() > 0) {
                    // A list holding only an empty string counts as no images: [""] hides the
                    // list, while ["a.jpg"] is added to the adapter.
                    if (bean.getImage().size() == 1 && bean.getImage().get(0).equals("")) {
                        imgs.setVisibility(View.GONE);
                    } else {
                        adapter.addAll(bean.getImage());
                        adapter.notifyDataSetChanged();
                    }
                } else
                    imgs.setVisibility(View.GONE);

                applyActionList();
            }

            @Override
            public void onApiError(String message) {
                super.onApiError(message);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
            }
        });
    }

    private void applyActionList() {
        manageRpcCall(appService.commentActionList(forum_id), new NetHandleSubscriber<List<ReplyActionBean>>() {
            @Override
            public void onSuccess(List<ReplyActionBean> list, Pagination pagination) {
                super.onSuccess(list, pagination);
                // An empty reply list leaves the "all" label hidden and the adapter unchanged.
                if (list.size() > 0) {
                    all.setVisibility(View.VISIBLE);

                    applyAdapter.addAll(list);
                    applyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onApiError(String message) {
                super.onApiError(message);
                Log.d(TAG, "onApiError: " + message);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
                Log.d(TAG, "onHttpError: " + message);
            }
        });
    }

    private void commentAction(String content) {
        // On success it shows a toast and requests the reply list again so the new comment can
        // appear.
        manageRpcCall(appService.commentAction(forum_id, content), new NetHandleSubscriber<CreateCommenBean>() {
            @Override
            public void onSuccess(CreateCommenBean bean, Pagination pagination) {
                super.onSuccess(bean, pagination);
                showToast("评论成功~");
                applyActionList();
            }

            @Override
            public void onApiError(String message) {
                super.onApiError(message);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
            }
        });
    }

    @OnClick({R.id.left, R.id.send, R.id.comment})
    public void onViewClicked(View view) {
        // The left, send and comment views all route here; the view's id picks the action.
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.send:
                // Text is trimmed first, so input made only of whitespace shows the empty-comment
                // toast and sends nothing.
                if (!TextUtils.isEmpty(comment.getText().toString().trim())) {
                    commentAction(comment.getText().toString().trim());
                } else {
                    showToast("评论内容不能为空~");
                }
                break;
            case R.id.comment:
                // A tap on the input checks the stored access token: a missing or empty token
                // opens the login screen, otherwise the comment dialog opens.
                String access_token = SharedPreferencesHelper.getInstance(this).getStringValue("access_token");
                if (TextUtils.isEmpty(access_token)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else
                    showCommentDialog();
                break;
        }
    }

    /**
     * The timestamp is taken as seconds and scaled to milliseconds; the pattern drops the year and
     * uses the default time zone, so 0 gives "01-01 00:00" in UTC.
     */
    public static String stampToTime(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(new Date(timeStamp * 1000));
    }

    private void showCommentDialog() {
        // Text entered in the dialog goes to the same commentAction used by the send button.
        CommentDialog commentDialog = new CommentDialog("写下你的想法~", text -> {
            commentAction(text);
        });
        commentDialog.show(getSupportFragmentManager(), "comment");
    }

    /**
     * 粘性事件 接收动态点赞消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void likeActionApplyEvent(LikeActionApplyEvent event) {
        // Sticky delivery also hands over the last event posted before this subscriber registered;
        // each event sends a like request for event.id and then requests the reply list again.
        manageRpcCall(appService.likeActionComment(event.id), new NetHandleSubscriber<LikeActionBean>() {
            @Override
            public void onSuccess(LikeActionBean bean, Pagination pagination) {
                super.onSuccess(bean, pagination);
                applyActionList();
            }

            @Override
            public void onApiError(String message) {
                super.onApiError(message);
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

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first start, so the reply list is requested here and again once the
        // post itself loads.
        applyActionList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer first stops the task from queuing further progress messages.
        timer.cancel();
        // release() suits every state, stop() does not: a post without audio leaves the player idle.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 播放
     */
    public void play() {
        // Does nothing until onPrepared has set isPrepare.
        if (isPrepare)
            mediaPlayer.start();
    }

    /**
     * 初始化
     */
    public void init(String path) {
        try {
            // 重置，清除之前的资源对象
            mediaPlayer.reset();
            // 设置播放源
            mediaPlayer.setDataSource(path);
            // 异步准备，准备结束后会回调OnPreparedListener接口的onPrepared()方法
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 终止播放
     */
    public void stop() {
        if (mediaPlayer != null) {
            // 停止播放
            mediaPlayer.stop();
            // 释放资源对象
            mediaPlayer.release();
            //置空声音资源
            mediaPlayer = null;
        }
    }

    /**
     * 资源准备结束接口回调
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // The seek bar's max becomes the duration in milliseconds, which makes every progress
        // value a millisecond position.
        isPrepare = true;
        seekBar.setEnabled(true);
        btnPlay.setEnabled(true);

        seekBar.setMax(mp.getDuration());
        tvDuration.setText(getTime(mp.getDuration()));

        Log.e(TAG, "onPrepared");
        Log.e(TAG, "总长: " + mp.getDuration());
    }

    /**
     * 播放完成结束接口回调
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e(TAG, "onCompletion");
        // The player is prepared again from audioPath; the controls stay enabled, but play() does
        // nothing until the next onPrepared.
        isPrepare = false;
        btnPlay.setImageResource(R.mipmap.play_button);

        tvCurrent.setText("00:00:00");
        seekBar.setProgress(0);
        init(audioPath);
    }

    /**
     * 缓冲进度改变回调
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Buffered percent is scaled to the bar's max; with a max of 200000 and percent 50,
        // secondary progress becomes 100000.
        seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);

        // The duration is 0 while the player prepares again after completion.
        if (mediaPlayer.getDuration() > 0) {
            Log.e(seekBar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() + "% play", percent + " buffer");
        }

        Log.e(TAG, "缓冲更新cur: " + mediaPlayer.getCurrentPosition() + " ," + " dur: " + mediaPlayer.getDuration());
    }

    /**
     * 封装时间转换
     */
    private String getTime(int milliseconds) {
        // Takes whole seconds and builds h:mm:ss, where hours are not zero-padded: 3725000 ms
        // gives 3725 s, which is h=1, m=2, s=5, or "1:02:05"; 65000 ms gives "00:01:05".
        int seconds = milliseconds / 1000;
        int s, h, m;
        h = seconds / 60 / 60;
        String hour = "00";
        if (h != 0) {
            hour = String.valueOf(h);
        }

        m = seconds / 60 % 60;
        String min = "00";
        if (m != 0) {
            min = String.valueOf(m);
            if (min.length() == 1) {
                min = "0" + min;
            }
        }

        s = seconds % 60;
        String second = "00";
        if (s != 0) {
            second = String.valueOf(s);
            if (second.length() == 1) {
                second = "0" + second;
            }
        }

        return hour + ":" + min + ":" + second;
    }

    /**
     * 定时器
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs every second on the Timer's background thread; it only checks state and posts a
            // message, leaving view updates to the handler.
            if (mediaPlayer == null)
                return;

            // Skips updates while the user holds the seek bar, so a drag in progress is not
            // overwritten.
            if (mediaPlayer.isPlaying() && seekBar.isPressed() == false) {
                handler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * A Handler built without a Looper attaches to the thread creating it, here the main thread
     * during field initialisation, so its updates touch views on the main thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (mediaPlayer == null)
                return;
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            tvCurrent.setText(getTime(seekBar.getProgress()));
        }
    };
}
