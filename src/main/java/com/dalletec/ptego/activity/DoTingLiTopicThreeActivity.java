/*
 * Shows one listening fill-in-the-blank question and submits the user's answers. getTopicDetail
 * loads the question, prepares its audio with MediaPlayer, starts a preparation countdown that
 * then starts playback, and turns the text into blank ranges for FillBlankView. Answers delivered
 * as SelectResultEvent are stored by blank position in resultList; commit checks that every blank
 * has an answer, joins them in position order and posts them through DoFIBR, which opens the
 * result screen. A Timer posts once a second through the Handler so the seek bar moves on the main
 * thread, and stop() shares the activity lock with that timer task. Collecting, tag display, two
 * answer fragments and previous/next navigation (which relaunches this activity with another
 * question_id) complete the screen.
 */
package com.dalletec.ptego.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.adapter.TopicTagsAdapter;
import com.dalletec.ptego.event.DoQuestionEvent;
import com.dalletec.ptego.event.SelectResultEvent;
import com.dalletec.ptego.fragment.ExcellentAudioFragment;
import com.dalletec.ptego.fragment.MyAudioFragment;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.IsCollectionBean;
import com.dalletec.ptego.responseBean.SarOrMarBean;
import com.dalletec.ptego.responseBean.TingliTopicOneDetailBean;
import com.dalletec.ptego.responseBean.TopicTagBean;
import com.dalletec.ptego.util.FillInBlankDialog;
import com.dalletec.ptego.util.TimerUtils;
import com.dalletec.ptego.view.FillBlankView;
import com.dalletec.ptego.view.dragFillBlank.AnswerRange;
import com.dalletec.ptego.widget.IosDialog;
import com.dalletec.ptego.widget.MyBottomSheetDialog;

import static com.dalletec.ptego.util.CommonUtils.findAllIndex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*************************************补全句子*******************************************/
public class DoTingLiTopicThreeActivity extends BaseActivity  implements MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener, FillBlankSendEvent {
    public static final String TAG = "DoTingLiTopicThree";
    //播放音频文件的路径
    private String PATH;
    //收藏按钮
    @BindView(R.id.ll_shoucang)
    LinearLayout ll_shoucang;
    //收藏图标
    @BindView(R.id.shoucang_src)
    ImageView shoucang_src;
    @BindView(R.id.jiexi1)
    TextView jiexi1;
    @BindView(R.id.left) ImageView left;
    @BindView(R.id.right) Button right;

    @BindView(R.id.tvCurrent)
    TextView tvCurrent;
    @BindView(R.id.tvDuration)
    TextView tvDuration;

    //左箭头
    @BindView(R.id.pre_question_yuedu)
    ImageView pre_question_yuedu;
    //右箭头
    @BindView(R.id.next_question_yuedu)
    ImageView next_question_yuedu;
    /**
     * Set only when the server gives a value that is non-null and not "0"; otherwise they stay
     * null and the arrow click does nothing.
     */
    private String pre_question_id;
    private String next_question_id;
    //下面滑动的ViewPageer
    private ViewPager viewPager;
    private XTabLayout xTabLayout_tingli;
    //播放按钮,暂停按钮
    @BindView(R.id.btnPlay)
    ImageView btnPlay;
    //进度条
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    //是否改变页面播放
    private boolean isChangePage = false;
    /**
     * Rebuilt on each commit from resultList in blank order; it is cleared first so a second
     * commit does not append to the first.
     */
    private ArrayList<String> select = new ArrayList<>();

    @BindView(R.id.rlParent) RelativeLayout relativeLayout;
    @BindView(R.id.seconds_show) TextView seconds_show;
    @BindView(R.id.seconds_show_action) TextView seconds_show_action;
    //播放组件声明
    public MediaPlayer mediaPlayer ;
    /**
     * Built during field initialization with this activity passed in, so every request in this
     * class uses the same service instance.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class,true, this);
    //Timer类是一个设施，用于安排的任务（如TimerTask）在一个后台线程中执行。
    // 任务可以安排一次又一次执行，或锁定执行。
    private Timer timer = new Timer();
    /**
     * True from onPrepared until onCompletion; play() and the paused-seek branch only touch the
     * player while it is true.
     */
    private boolean isPrepare = false;
    /**
     * Maps blank position to the answer text. Its size is compared with rangeList to decide
     * whether every blank has been answered.
     */
    private Map<Integer,String> resultList = new HashMap<>();
    private List<String> mDataList = new ArrayList<>();//标题list
    private List<Fragment> fragments = new ArrayList<>();//页面list
    @BindView(R.id.topic_tags) RecyclerView topic_tags;
    private List<TopicTagBean> topicTagsArrayList = new ArrayList<>();
    private TopicTagsAdapter topic_tags_adapter;
    @BindView(R.id.titleName) TextView titleName;
    @BindView(R.id.commit) ImageView commit;
    private String name;
    private String titleContent;
    private String category_id;
    private String title;
    private String source;
    @BindView(R.id.fbv_content) FillBlankView fbvContent;
    private String analyze;
    private String realResult;
    /**
     * The correct answer from the server, passed to the result screen and to the analysis sheet;
     * null until the detail request succeeds.
     */
    private String resultString;
    /**
     * Read from the launching intent's extras, so the activity must be started with a
     * "question_id" string; every request below uses it.
     */
    private String question_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before anything touches them, and the player is created before the timer
        // starts so the timer task never reads the field before it exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_tingli_topic_three);
        ButterKnife.bind(this);
        viewPager = findViewById(R.id.view_pager);
        xTabLayout_tingli = findViewById(R.id.xTablayout);
        question_id = getIntent().getExtras().getString("question_id");
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        right.setText("确认考过");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoTingLiTopicThreeActivity.this,ConfirmExamActivity.class);
                intent.putExtra("id",question_id);
                startActivity(intent);
            }
        });
        // Stays disabled until onPrepared, so a click cannot reach an unprepared player.
        btnPlay.setEnabled(false);
        btnPlay.setOnClickListener(v -> {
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
        // Disabled until onPrepared sets its max to the audio duration in milliseconds.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for both user drags and timer-driven updates, so the current-time label
                // follows the bar either way.
                tvCurrent.setText(getTime(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // While playing, the drop point becomes the new position. While paused but
                // prepared, it seeks and resumes. Before preparation the drag is ignored.
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.seekTo(seekBar.getProgress());
                    tvCurrent.setText(getTime(seekBar.getProgress()));
                }
                else{
                    if(isPrepare){
                        mediaPlayer.seekTo(seekBar.getProgress());
                        tvCurrent.setText(getTime(seekBar.getProgress()));
                        mediaPlayer.start();
                        btnPlay.setImageResource(R.mipmap.pause_button);;
                    }
                }
            }
        });
        try {
            // This activity is the buffering, prepared and completion listener, so those callbacks
            // below drive the controls.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //表示任务延迟0毫秒后执行，任务timerTask会每隔一段时间执行一次
        timer.schedule(timerTask, 0, 1000);
        // One row laid out horizontally, so the tags scroll sideways.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        topic_tags.setLayoutManager(layoutManager);
        topic_tags_adapter = new TopicTagsAdapter(topicTagsArrayList,DoTingLiTopicThreeActivity.this);
        topic_tags.setAdapter(topic_tags_adapter);
        initData();
        getTopicDetail();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before stop(); stop() also runs from finish(), and its null check
        // makes the second call do nothing.
        timer.cancel();
        stop();
    }

    /**
     * Character ranges of the blanks in the widened text; its size is the number of answers commit
     * requires.
     */
    List<AnswerRange> rangeList = new ArrayList<>();
    private void initTextContent() {
        fbvContent.setLinstener(this);
        // Widens each three-underscore run to ten, the fixed blank width the ranges assume. For
        // example, "I ___ home" becomes "I __________ home", with one blank at index 2 and range
        // [2, 12).
        source = source.replaceAll("___", "__________");
        List<Integer> list = findAllIndex(source, 0,"__________");
        // The blank width is fixed at 10 characters, so each range is [index, index + 10). The
        // text counts as having blanks only when the first index is 0 or above. This rejects the
        // [-1] result for no match, and keeps text whose first blank starts at position 0.
        if(list.size()>0&&list.get(0)>=0){
            for (int i = 0; i < list.size(); i++) {
                int index = list.get(i);
                rangeList.add(new AnswerRange(index, (index + 10)));
            }
            fbvContent.setData(source, rangeList);
        }
        else{
            // The dialog cannot be cancelled and its only button finishes the activity, so a
            // question without blanks cannot be answered.
            new IosDialog(this).builder()
                    .setTitle("温馨提示")
                    .setMsg("此题目后台出题错误，未发现有效填空区域，请联系后台管理员")
                    .setCancelable(false)
                    .setPositiveButton("确定",
                            v -> finish()).show();
        }
    }

    //从网络加载题目详情
    private void getTopicDetail(){
        // Everything on screen that depends on the question is filled in this success callback;
        // until it runs, source, PATH and the answers are null.
        manageRpcCall(appService.getTingliTopicOneDetail(question_id), new NetHandleSubscriber<TingliTopicOneDetailBean>(){

            @Override
            public void onSuccess(TingliTopicOneDetailBean resultObject, Pagination pagination) {
                super.onSuccess(resultObject, pagination);
                resultString = resultObject.getContent().getAnswer();
                // Only the first audio URL is used. PATH is kept so onCompletion can prepare the
                // same file again.
                PATH = resultObject.getContent().getAudio().get(0);
                // Preparation is asynchronous; the controls are enabled later in onPrepared.
                init(PATH);
                // source must be assigned before initTextContent, which reads and rewrites it.
                source = resultObject.getContent().getContent();
                initTextContent();
                category_id = resultObject.category_id;
                titleContent = "# "+resultObject.id;
                setActivityTitle(titleContent);
                analyze = resultObject.content.analyze;
                seconds_show.setText("You have " + resultObject.prepare_time + " seconds to prepare");
                // prepare_time must be a numeric string, because Integer.valueOf throws on
                // anything else.
                seconds_show_action.setText("Count down : " + TimerUtils.getTime(Integer.valueOf(resultObject.prepare_time)));
                // A prepare_time of "30" gives a 30000 ms countdown that ticks every 1000 ms.
                CountDownTimer countDownTimer = new CountDownTimer(Integer.valueOf(resultObject.prepare_time)*1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division drops the remainder, so 29500 ms left is shown as 29
                        // seconds.
                        String time = TimerUtils.getTime((int) (millisUntilFinished / 1000));
                        seconds_show_action.setText("Count down : " + time);
                    }
                    @Override
                    public void onFinish() {
                        // Autoplay happens only if the player has not been released and the
                        // activity has not been paused since it started. If the audio is not
                        // prepared by then, play() does nothing and playback is not started later.
                        if(mediaPlayer!=null && isChangePage==false){
                            play();
                            btnPlay.setImageResource(R.mipmap.pause_button);
                        }
                    }
                };
                countDownTimer.start();
                titleName.setText("# "+resultObject.id+resultObject.title);

                // "1" shows the collected icon and any other value the empty one; a null value
                // leaves the icon from the layout.
                if(resultObject.collection!=null){
                    if(resultObject.collection.equals("1")){
                        shoucang_src.setImageResource(R.mipmap.collect_red);
                    }
                    else{
                        shoucang_src.setImageResource(R.mipmap.collect_none);
                    }
                }

                // A null value or "0" means there is no previous question, so the arrow gets the
                // disabled image and is made unclickable.
                if(resultObject.last_question!=null&&!resultObject.last_question.equals("0")){
                    pre_question_id = resultObject.last_question;
                    pre_question_yuedu.setImageResource(R.mipmap.pre_question);
                    pre_question_yuedu.setClickable(true);
                }
                else{
                    pre_question_yuedu.setImageResource(R.mipmap.pre_question_none);
                    pre_question_yuedu.setClickable(false);
                }
                if(resultObject.next_question!=null&&!resultObject.next_question.equals("0")){
                    next_question_id = resultObject.next_question;
                    next_question_yuedu.setImageResource(R.mipmap.next_question);
                    next_question_yuedu.setClickable(true);
                }
                else{
                    next_question_yuedu.setImageResource(R.mipmap.next_question_none);
                    next_question_yuedu.setClickable(false);
                }
                // The adapter was created over the old list, so the new tags are also added to it
                // directly before it is refreshed.
                topicTagsArrayList = resultObject.tag_ids;
                topic_tags_adapter.addAll(resultObject.tag_ids);
                topic_tags_adapter.notifyDataSetChanged();
            }
            @Override
            public void onApiError(String errorCode) {
                super.onApiError(errorCode);
            }

            @Override
            public void onHttpError(String errMsg) {
                super.onHttpError(errMsg);
            }
        });
    }
    /**
     * Every bound click goes through this one switch on the view id.
     */
    @OnClick({R.id.left,2131296514,R.id.commit,R.id.pre_question_yuedu,R.id.next_question_yuedu,R.id.ll_shoucang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_shoucang:
                doCollectAction();
                break;
            case R.id.next_question_yuedu:
                if (next_question_id == null) break;
                // Opens this same screen for the next question and finishes the current one, whose
                // finish() also releases the audio.
                Intent intent1 = new Intent(this,DoTingLiTopicThreeActivity.class);
                intent1.putExtra("question_id",next_question_id);
                startActivity(intent1);
                finish();
                break;
            case R.id.pre_question_yuedu:
                if (pre_question_id == null) break;
                Intent intent = new Intent(this,DoTingLiTopicThreeActivity.class);
                intent.putExtra("question_id",pre_question_id);
                startActivity(intent);
                finish();
                break;
            case R.id.commit:
                StringBuffer buffer = new StringBuffer();
                // Fewer stored answers than blanks blocks submission. With 3 blanks and 2 answers,
                // only the toast is shown.
                if(resultList.size()<rangeList.size()){
                    showToast("您尚未完成答题，请继续答题~");
                    break;
                }
                select.clear();
                // Reads the answers by keys 0 to size-1, so it expects the event positions to be
                // 0-based, consecutive blank indices. For example, {0:"go", 1:"went"} is sent as
                // "go,went".
                for (int i=0;i<resultList.size();i++){
                    select.add(resultList.get(i));
                }
                // Joins the answers with commas between them and no trailing comma.
                for (Iterator<String> it = select.iterator(); it.hasNext();) {
                    buffer.append(it.next());
                    if (it.hasNext()) {
                        buffer.append(",");
                    }
                }
                DoFIBR(buffer.toString());
                break;
            case R.id.jiexi1:
                showDialog();
                break;
            case R.id.left:
            case R.id.back:
                finish();
                break;
        }
    }
    private void showDialog(){
        // Shows the correct answer and the analysis; both are null until the detail request has
        // succeeded.
        new MyBottomSheetDialog(resultString,analyze).show(getSupportFragmentManager(), "");
    }
    //收藏题目
    private void doCollectAction(){

        // Collecting toggles on the server. The response flag tells whether the question is now
        // collected, and the icon follows it.
        manageRpcCall(appService.collectQuestion(question_id,category_id), new NetHandleSubscriber<IsCollectionBean>(){

            @Override
            public void onSuccess(IsCollectionBean resultObject, Pagination pagination) {
                super.onSuccess(resultObject, pagination);
                if(resultObject.rey){
                    showToast("收藏成功~");
                    shoucang_src.setImageResource(R.mipmap.collect_red);
                }
                else{
                    showToast("取消收藏成功~");
                    shoucang_src.setImageResource(R.mipmap.collect_none);
                }
            }
            @Override
            public void onApiError(String errorCode) {
                super.onApiError(errorCode);
            }

            @Override
            public void onHttpError(String errMsg) {
                super.onHttpError(errMsg);
            }
        });

    }
    //初始化
    private void initData() {
        // Both fragments receive the same arguments carrying question_id.
        Bundle bundle = new Bundle();
        bundle.putString("question_id", question_id);
        ExcellentAudioFragment excellentAudioFragment = new ExcellentAudioFragment();
        excellentAudioFragment.setArguments(bundle);
        MyAudioFragment myAudioFragment = new MyAudioFragment();
        myAudioFragment.setArguments(bundle);
        fragments.add(excellentAudioFragment);
        fragments.add(myAudioFragment);
        mDataList.add("答案集锦");
        mDataList.add("我的答案");
        // A limit equal to the page count keeps both fragments alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }
            @Override
            public int getCount() {
                return fragments.size();
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return mDataList.get(position);
            }
        });
        xTabLayout_tingli.setupWithViewPager(viewPager);
    }
    /**
     * Runs once a second on the Timer's background thread. It only posts a message, so views are
     * changed only on the main thread. It skips while the thumb is pressed so the user's drag is
     * not overwritten. mediaPlayer is null after stop(), whose lock the task holds, so the player
     * is never released between the check and its use.
     */
    TimerTask timerTask = new TimerTask(){
        public void run() {
            synchronized (DoTingLiTopicThreeActivity.this) {
                if(mediaPlayer!=null){
                    if(mediaPlayer.isPlaying() && seekBar.isPressed() == false){
                        handler.sendEmptyMessage(0);
                    }
                }
                else return;
            }
        }
    };
    //Handler用来将线程发送来的任务进行处理
    Handler handler = new Handler(){
        // The handler is created during field initialization on the main thread, so this runs
        // there. The progress value is in milliseconds because the bar's max is the duration.
        public void handleMessage(Message msg) {
            if (mediaPlayer == null) return;
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            tvCurrent.setText(getTime(seekBar.getProgress()));
        }
    };
    /**
     * Does nothing before onPrepared or after completion until preparation finishes again.
     */
    public void play() {
        if(isPrepare){
            mediaPlayer.start();
        }
    }
    /**
     * reset() returns the player to its idle state so a data source can be set again, as after
     * completion. Any exception is only printed, which leaves the player unprepared and the
     * controls as they were.
     */
    public void init(String path) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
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
     * Synchronized on the activity, the same lock the timer task holds. The field is set to null,
     * so later calls and the timer do nothing.
     */
    public synchronized void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * The duration sets the bar's range. A duration of 95000 ms shows as "00:01:35".
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        isPrepare = true;
        seekBar.setEnabled(true);
        btnPlay.setEnabled(true);
        seekBar.setMax(mediaPlayer.getDuration());
        tvDuration.setText(getTime(mediaPlayer.getDuration()));
        Log.e("DoTingLiTopicThree","onPrepared");
        Log.e("DoTingLiTopicThree","总长: "+mediaPlayer.getDuration());
    }
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.e("DoTingLiTopicThree","onCompletion");
        isPrepare = false;
        btnPlay.setImageResource(R.mipmap.play_button);
        tvCurrent.setText("00:00:00");
        seekBar.setProgress(0);
        init(PATH);
    }
    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        // percent is the buffered percentage, scaled to the bar's range. With a max of 120000 ms
        // and percent = 25, the secondary progress is 30000.
        seekBar.setSecondaryProgress(seekBar.getMax()*percent/100);
        // Playback position scaled to the bar's range, used only in the log line below.
        int per = seekBar.getMax()*mediaPlayer.getCurrentPosition()/mediaPlayer.getDuration();
        Log.e(per+"% play" , percent+" buffer");
        Log.e("DoTingLiTopicThree","缓冲更新cur: "+mediaPlayer.getCurrentPosition()+" , dur: "+mediaPlayer.getDuration());
    }
    @Override
    public void rightButton_click(View v) {
    }

    //毫秒转为 时:分:秒，分和秒补足两位
    private String getTime(int time) {
        time/=1000;
        int hour = time/3600;
        String str_hour = hour==0 ? "00" : String.valueOf(hour);
        int minute = time/60 % 60;
        String str_minute;
        if(minute==0) str_minute = "00";
        else{
            str_minute = String.valueOf(minute);
            if(str_minute.length()==1) str_minute = "0"+str_minute;
        }
        int second = time%60;
        String str_second = "00";
        if(second!=0){
            str_second = String.valueOf(second);
            if(str_second.length()==1) str_second = "0"+str_second;
        }
        return str_hour+":"+str_minute+":"+str_second;
    }
    @Override
    public void finish(){
        super.finish();
        stop();
    }
    /**
     * Sends the comma-joined answers with the fixed type argument "10". On success it posts
     * DoQuestionEvent and opens the result screen with the user's answers, the correct answer and
     * the category.
     */
    private void DoFIBR(String data){
        manageRpcCall(appService.doSar(question_id,"10",data), new NetHandleSubscriber<SarOrMarBean>(){

            @Override
            public void onSuccess(SarOrMarBean resultObject, Pagination pagination) {
                super.onSuccess(resultObject, pagination);
                EventBus.getDefault().post(new DoQuestionEvent());
                Intent intent = new Intent(DoTingLiTopicThreeActivity.this,DoYueDuTopicThreeResultActivity.class);
                intent.putExtra("result",data);
                intent.putExtra("realResult",resultString);
                intent.putExtra("question_id",question_id);
                intent.putExtra("flag","1");
                intent.putExtra("category_id",category_id);
                startActivity(intent);
            }
            @Override
            public void onApiError(String errorCode) {
                super.onApiError(errorCode);
            }
            @Override
            public void onHttpError(String errMsg) {
                super.onHttpError(errMsg);
            }
        });
    }

    /**
     * With sticky = true, EventBus also delivers the last SelectResultEvent posted before this
     * subscriber registered. A later event with the same position replaces the earlier answer for that
     * blank.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void updateViewAndSaveData(SelectResultEvent resultEvent){
        // put replaces any earlier answer for the same position, so resultList holds at most one
        // answer per blank.
        resultList.put(resultEvent.position,resultEvent.result);
        Log.d("DoTingLiTopicThree", "updateViewAndSaveData: "+resultList);

    }

    @Override
    public void sendEvent(String word, int index) {
        new FillInBlankDialog(word, new FillInBlankDialog.SendListener() {
            @Override
            public void sendComment(String content) {
                fbvContent.answerCallback(content, index);
            }
        }).show(getSupportFragmentManager(), "FillInBlankDialog");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isChangePage = true;
        pause();
    }
}
