/*
 * A listening question screen. It loads one question by the id passed in the intent, streams that
 * question's audio through a single MediaPlayer, and lets the user tap words in the passage to
 * select them before submitting. onCreate builds the controls, creates the player and a one-second
 * Timer, then calls getTopicDetail. That call's success callback hands the audio URL to init,
 * turns the passage into clickable word spans and starts a preparation countdown whose end calls
 * play. The player callbacks enable the controls when audio is prepared and prepare the same URL
 * again on completion. stop() and the timer task lock the same monitor, so the player is released
 * and set to null as one step.
 */
package com.dalletec.ptego.activity

import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.dalletec.ptego.BaseActivity
import com.dalletec.ptego.R
import com.dalletec.ptego.adapter.TopicTagsAdapter
import com.dalletec.ptego.event.DoQuestionEvent
import com.dalletec.ptego.fragment.ExcellentAudioFragment
import com.dalletec.ptego.fragment.MyAudioFragment
import com.dalletec.ptego.net.AppService
import com.dalletec.ptego.net.NetHandleSubscriber
import com.dalletec.ptego.net.Pagination
import com.dalletec.ptego.net.RetrofitFactory
import com.dalletec.ptego.responseBean.IsCollectionBean
import com.dalletec.ptego.responseBean.SarOrMarBean
import com.dalletec.ptego.responseBean.SelectBean
import com.dalletec.ptego.responseBean.TopicTagBean
import com.dalletec.ptego.responseBean.YueDuTopicOneDetailBean
import com.dalletec.ptego.util.RadiusBgSpan
import com.dalletec.ptego.util.TimerUtils
import com.dalletec.ptego.widget.MyBottomSheetDialog

import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

/**
 * The activity registers itself as the player's buffering, prepared and completion listener in
 * onCreate.
 */
class DoTingLiTopicFiveActivity : BaseActivity(),MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    companion object{
        const val TAG="DoTingLiTopicFive"
    }

    /**
     * onPause sets this to true, and the countdown's onFinish checks it, so audio does not start
     * by itself after the screen has been paused.
     */
    internal var isChangePage= false
    /**
     * Both this and analyze are filled by getTopicDetail and stay null until it succeeds;
     * showDialog passes them to the bottom sheet.
     */
    private var realResult:String?=null
    private var analyze:String?=null
    private lateinit var viewPager:ViewPager
    private lateinit var xTabLayout_tingli:XTabLayout
    /**
     * Built when the activity object is constructed, so it already exists when onCreate starts the
     * first request.
     */
    private val appService = RetrofitFactory().createService(AppService::class.java, true,this)
    var mediaPlayer: MediaPlayer? = null
    /**
     * Kept so onCompletion can prepare the same source again.
     */
    private var PATH: String ?=null
    /**
     * True from onPrepared until onCompletion; play() and a seek-bar release start the player only
     * while it is true.
     */
    private var isPrepare = false
    /**
     * A single background thread that runs timerTask; onDestroy cancels it.
     */
    private val timer: Timer = Timer()
    /**
     * The order matches the fragments list (the excellent-answers page first, the user's own page
     * second), because getPageTitle indexes this by page position.
     */
    private val record_tabs = arrayOf("答案集锦", "我的答案")
    private val mDataList = record_tabs.toList()
    private val fragments = ArrayList<Fragment>()
    private var question_id:String?=null
    private var category_id:String?=null
    private var titleContent:String?=null
    private var pre_question_id:String?=null
    private var next_question_id:String?=null
    private var topic_tags_adapter:TopicTagsAdapter?= null
    private var topicTagsArrayList:List<TopicTagBean>? = ArrayList()
    /**
     * The text of each selected word in tap order; the same word picked at two positions appears
     * twice.
     */
    val resultList:MutableList<String> = ArrayList()
    /**
     * Filled by splitting the server's comma-separated answer, so "a,b" becomes [a, b].
     */
    var answerList:MutableList<String> = ArrayList()
    /**
     * The comma-split options; DoFIBR joins these again and sends them to the result screen as
     * realResult.
     */
    var optionList:MutableList<String> = ArrayList()//正确选项
    var greenList:MutableList<String> = ArrayList()
    var greenBackList:MutableList<String> = ArrayList()
    /**
     * Rebuilt from passage after every selection change, so it always holds exactly one set of
     * spans.
     */
    private var ssb: SpannableStringBuilder? = null
    var passage:String?=null

    /**
     * An ArrayList of Parcelable beans, because DoFIBR passes it through putParcelableArrayList;
     * each bean stores a word with its start and end offsets in passage.
     */
    var resultBeanList: ArrayList<SelectBean> = ArrayList()
    val answerBeanList: List<SelectBean> = ArrayList()
    val optionBeanList: List<SelectBean> = ArrayList()
    val greenBeanList: List<SelectBean> = ArrayList()
    val greenBackBeanList: List<SelectBean> = ArrayList()

    private var name: String? = null
    private var title:String?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_tingli_topic_five)
        viewPager = findViewById(R.id.view_pager)
        xTabLayout_tingli = findViewById(R.id.xTablayout)
        val bundle = intent.extras
        // question_id is null when the intent carries no extras, and every request then sends a
        // null id.
        question_id= bundle?.getString("question_id")
        val frame_common_top_leftButton=findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)
        if (frame_common_top_leftButton!=null){
            frame_common_top_leftButton.visibility=View.VISIBLE
        }
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton).setOnClickListener { finish() }
        val frame_common_top_rightButton=findViewById<Button>(R.id.ib_frame_common_top_rightButton)
        if (frame_common_top_rightButton!=null){
            frame_common_top_rightButton.visibility=View.VISIBLE
        }
        // The right button opens ConfirmExamActivity for this question under the "id" extra.
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).text="确认考过"
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).setOnClickListener {
            val intent = Intent(this, ConfirmExamActivity::class.java)
            intent.putExtra("id",question_id)
            startActivity(intent)
        }
        //设置标签
        val mLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.topic_tags)?.layoutManager = mLayoutManager
        // The adapter starts with an empty list; getTopicDetail fills it later through addAll.
        topic_tags_adapter = TopicTagsAdapter(topicTagsArrayList,this)
        findViewById<RecyclerView>(R.id.topic_tags)?.adapter = topic_tags_adapter

        // Previous and next each open a new instance of this screen and finish this one; the
        // finish override releases the player at once.
        findViewById<ImageView>(R.id.pre_question_yuedu).setOnClickListener {
            // The id stays null when the server reports no neighbour, so the tap does nothing.
            if (pre_question_id == null) return@setOnClickListener
            val intent = Intent(this, DoTingLiTopicFiveActivity::class.java)
            intent.putExtra("question_id",pre_question_id)
            startActivity(intent)
            finish()
        }
        findViewById<ImageView>(R.id.next_question_yuedu).setOnClickListener {
            if (next_question_id == null) return@setOnClickListener
            val intent = Intent(this, DoTingLiTopicFiveActivity::class.java)
            intent.putExtra("question_id",next_question_id)
            startActivity(intent)
            finish()
        }


        //收藏
        findViewById<LinearLayout>(R.id.ll_shoucang).setOnClickListener {
            doCollectAction()
        }
        //提交选项
        findViewById<ImageView>(R.id.commit).setOnClickListener {
            // The words are joined in tap order, so selecting "cat" and then "dog" sends
            // "cat,dog".
            if (resultList.size>0){
                DoFIBR(resultList.joinToString(","))
            }else{
                showToast("您尚未选择任何答案，请继续答题~")
            }
        }

        //初始化
        findViewById<ImageView>(R.id.btn_play)?.isEnabled = false
        findViewById<ImageView>(R.id.btn_play)?.setOnClickListener {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
                (findViewById<View>(R.id.btn_play) as ImageView).setImageResource(R.mipmap.play_button)
            } else {
                // play() starts audio only when isPrepare is true.
                play()
                (findViewById<View>(R.id.btn_play) as ImageView).setImageResource(R.mipmap.pause_button)
            }
        }

        // The seek bar stays disabled until onPrepared sets its max to the duration in ms.
        findViewById<SeekBar>(R.id.seekBar)?.progress = 0
        findViewById<SeekBar>(R.id.seekBar)?.secondaryProgress = 0
        findViewById<SeekBar>(R.id.seekBar)?.isEnabled = false
        findViewById<SeekBar>(R.id.seekBar)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(mSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // This fires for both user drags and the handler's updates, so the time label
                // follows either one.
                findViewById<TextView>(R.id.tv_current)?.text = getTime(mSeekBar.progress)
            }

            override fun onStartTrackingTouch(mSeekBar: SeekBar) {
            }

            // SeekBar停止滑动，进度为当前SeekBar的进度，同时恢复进度更新。
            override fun onStopTrackingTouch(mSeekBar: SeekBar) {
                // While audio is playing, a release only seeks. While it is paused but prepared, a
                // release seeks and resumes. When it is not prepared, the release is ignored.
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.seekTo(mSeekBar.progress)
                    findViewById<TextView>(R.id.tv_current)?.text = getTime(mSeekBar.progress)
                } else if (isPrepare) {
                    mediaPlayer!!.seekTo(mSeekBar.progress)
                    findViewById<TextView>(R.id.tv_current)?.text = getTime(mSeekBar.progress)
                    mediaPlayer!!.start()
                    findViewById<ImageView>(R.id.btn_play)?.setImageResource(R.mipmap.pause_button)
                }
            }
        })
        // mediaplayer进行初始化，并且设置缓冲和预加载监听
        try {
            // The player is created before the timer starts and before getTopicDetail runs, so
            // init() and the timer task find a player.
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.setOnBufferingUpdateListener(this)
            mediaPlayer!!.setOnPreparedListener(this)
            mediaPlayer!!.setOnCompletionListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //初始化定时器
        timer.schedule(timerTask, 0, 1000)

        // initData sets up the pages synchronously, while getTopicDetail only starts the request,
        // and the rest of the screen is filled when the request returns.
        initData()
        getTopicDetail()
    }

    /**
     * Runs on the Timer's own thread, so it only posts a message and the handler does the view
     * work on the main thread. Progress is not pushed while the seek bar is pressed, so the user's
     * drag is not overwritten. It holds the same lock as stop(), so it returns early once stop()
     * has released and cleared the player and never meets it half released.
     */
    private var timerTask:TimerTask = object :TimerTask(){
        override fun run() {
            //每秒检查一次，播放中且未拖动进度条时更新进度
            synchronized(this@DoTingLiTopicFiveActivity) {
                if (mediaPlayer==null){
                    return
                }
                if (mediaPlayer!!.isPlaying && !findViewById<SeekBar>(R.id.seekBar)!!.isPressed) {
                    handler.sendEmptyMessage(0)
                }
            }
        }
    }

    /**
     * The sheet shows the answer and analysis text, which are null until the question detail has
     * loaded.
     */
    fun showDialog(view: View?){
        MyBottomSheetDialog(realResult,analyze).show(supportFragmentManager, "")
    }


    /**
     * The server toggles the collected state. A true rey means the question is now collected, so
     * the icon turns red; false means the question was removed from the collection. category_id is
     * null until the detail has loaded.
     */
    private fun doCollectAction() {
        manageRpcCall(
            appService.collectQuestion(question_id,category_id),
            object : NetHandleSubscriber<IsCollectionBean>() {
                override fun onSuccess(t: IsCollectionBean, pagination: Pagination) {
                    super.onSuccess(t, pagination)

                    if (t.rey) {
                        showToast("收藏成功~")
                        findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_red)
                    } else {
                        showToast("取消收藏成功~")
                        findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_none)
                    }
                }

                override fun onApiError(message: String) {
                    super.onApiError(message)
                }

                override fun onHttpError(message: String) {
                    super.onHttpError(message)
                }
            })
    }


    private fun initData(){
        // Both fragments share this one Bundle, so each reads the same question_id.
        val bundle = Bundle()
        bundle.putString("question_id",question_id)

        val fragment_excellent = ExcellentAudioFragment()
        fragment_excellent.arguments = bundle

        val fragment_my = MyAudioFragment()
        fragment_my.arguments = bundle

        fragments.add(fragment_excellent)
        fragments.add(fragment_my)

        // With the limit equal to the page count (2), both pages stay alive when the user switches
        // tabs.
        viewPager.offscreenPageLimit = fragments.size
        viewPager!!.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mDataList[position]
            }
        }

        //将TabLayout和ViewPager关联起来
        xTabLayout_tingli.setupWithViewPager(viewPager)
    }


    override fun onResume() {
        super.onResume()


    }


    /**
     * The timer is cancelled before stop() so no more runs are scheduled. stop() also runs from
     * finish and checks for null, so calling it twice does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        stop()
    }


    /**
     * Everything on the screen except the tab pages comes from this one response.
     */
    private fun getTopicDetail() {
        manageRpcCall(
            appService.getYueDuTopicOneDetail(question_id),
            object : NetHandleSubscriber<YueDuTopicOneDetailBean>() {
                override fun onSuccess(t: YueDuTopicOneDetailBean?, pagination: Pagination) {
                    super.onSuccess(t, pagination)

                    // Only the first audio URL is used.
                    PATH=t?.content?.audio?.get(0)
                    init(PATH)

                    answerList=t?.content?.answer?.split(",") as MutableList<String>
                    optionList=t?.content?.options?.split(",") as MutableList<String>
                    Log.d(TAG, answerList.toString())
                    Log.d(TAG, optionList.toString())

                    passage=t?.content?.content
                    ssb = SpannableStringBuilder(passage)
                    // Tokens are runs of ASCII letters, digits and apostrophes. "It's 5 pm." gives
                    // "It's", "5" and "pm", so spaces and punctuation cannot be tapped.
                    val pattern = Pattern.compile("[a-zA-Z0-9']+")
                    val matcher = pattern.matcher(passage)
                    while (matcher.find()) {
                        val group = matcher.group()
                        val start = matcher.start()
                        val end = matcher.end()
                        // Each span keeps its own token text and offsets, which is what a tap
                        // stores in resultBeanList.
                        val clickableSpan = MyClickableSpan(group,start,end)
                        ssb!!.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    findViewById<TextView>(R.id.content).text = ssb
                    //让单词上的点击事件生效
                    findViewById<TextView>(R.id.content).movementMethod = LinkMovementMethod.getInstance()

                    category_id=t?.category_id
                    titleContent="# "+t?.id
                    setActivityTitle(titleContent)

                    analyze=t?.content?.analyze
                    realResult=t?.content?.answer

                    // prepare_time arrives as a string and is parsed to whole seconds here and for
                    // the countdown below.
                    findViewById<TextView>(R.id.seconds_show).text="You have "+t?.prepare_time+" seconds to prepare"
                    findViewById<TextView>(R.id.seconds_show_action).text="Count down : "+TimerUtils.getTime(t?.prepare_time!!.toInt())

                    // With a prepare_time of "30", this runs for 30000 ms and ticks every 1000 ms.
                    object: CountDownTimer((t?.prepare_time!!.toInt()*1000).toLong(), 1000) {

                        override fun onTick(millisUntilFinished: Long) {
                            //每个计数做的事
                            findViewById<TextView>(R.id.seconds_show_action).text="Count down : "+TimerUtils.getTime((millisUntilFinished/1000).toInt())
                        }

                        override fun onFinish() {
                            //准备时间结束后自动播放
                            if (mediaPlayer!=null){
                                if(!isChangePage){
                                    play()
                                    (findViewById<View>(R.id.btn_play) as ImageView).setImageResource(R.mipmap.pause_button)
                                }
                            }

                        }
                    }.start()


                    findViewById<TextView>(R.id.title_name).text=titleContent+" "+t?.title

                    // "1" shows the collected icon and any other non-blank value shows the empty
                    // one. A blank or null value leaves the layout's default icon.
                    if (!t.collection.isNullOrBlank()){
                        //收藏按钮的状态
                        if (t.collection.equals("1")){
                            findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_red)
                        }else{
                            findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_none)
                        }
                    }

                    // A blank or "0" value means there is no neighbour. The icon is greyed out and
                    // pre_question_id stays null, so the click handler returns.
                    if (!t.last_question.isNullOrBlank() && !t.last_question.equals("0")){
                        pre_question_id=t.last_question
                        findViewById<ImageView>(R.id.pre_question_yuedu).setImageResource(R.mipmap.pre_question)
                        findViewById<ImageView>(R.id.pre_question_yuedu).isClickable=true
                    }else{
                        findViewById<ImageView>(R.id.pre_question_yuedu).setImageResource(R.mipmap.pre_question_none)
                        findViewById<ImageView>(R.id.pre_question_yuedu).isClickable=false
                    }
                    if (!t.next_question.isNullOrBlank() && !t.next_question.equals("0")){
                        next_question_id=t.next_question
                        findViewById<ImageView>(R.id.next_question_yuedu).setImageResource(R.mipmap.next_question)
                        findViewById<ImageView>(R.id.next_question_yuedu).isClickable=true
                    }else{
                        findViewById<ImageView>(R.id.next_question_yuedu).setImageResource(R.mipmap.next_question_none)
                        findViewById<ImageView>(R.id.next_question_yuedu).isClickable=false
                    }

                    // The tags are appended to the adapter and then redrawn.
                    topicTagsArrayList= t.tag_ids
                    topic_tags_adapter?.addAll(t.tag_ids)
                    topic_tags_adapter?.notifyDataSetChanged()


                }

                override fun onApiError(message: String) {
                    super.onApiError(message)
                }

                override fun onHttpError(message: String) {
                    super.onHttpError(message)

                }
            })
    }


    /**
     * Before onPrepared, and between completion and the next prepare, this does nothing.
     */
    fun play() {
        if (isPrepare) {
            mediaPlayer!!.start()
        }
    }

    fun init(url: String?) {
        try {
            // reset() puts the player back to its idle state, which setDataSource requires when
            // onCompletion calls this again on a used player.
            mediaPlayer!!.reset()
            mediaPlayer!!.setDataSource(url)
            // prepareAsync returns at once and onPrepared fires later. If an exception is caught
            // here, it is only printed and the controls stay disabled.
            mediaPlayer!!.prepareAsync()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * This locks the activity, the same monitor the timer task uses. Setting the field to null is
     * what lets the timer, the handler and the countdown see that the player is gone.
     */
    @Synchronized
    fun stop() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    private fun pause() {
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.pause()
        }
    }

    /**
     * The seek bar's max is the duration in ms, so progress, seekTo and getTime all use
     * milliseconds.
     */
    override fun onPrepared(mp: MediaPlayer) {
        isPrepare = true
        findViewById<SeekBar>(R.id.seekBar)!!.isEnabled = true
        findViewById<ImageView>(R.id.btn_play)!!.isEnabled = true
        findViewById<SeekBar>(R.id.seekBar)!!.max = mp.duration
        findViewById<TextView>(R.id.tv_duration)!!.text = getTime(mp.duration)

        Log.e(TAG, "onPrepared")
        Log.e(TAG, "总长: " + mp.duration)
    }

    /**
     * The controls go back to the start and the same source is prepared again so the clip can be
     * replayed. isPrepare stays false until the new onPrepared.
     */
    override fun onCompletion(mp: MediaPlayer) {
        Log.e(TAG, "onCompletion")
        isPrepare = false
        (findViewById<View>(R.id.btn_play) as ImageView).setImageResource(R.mipmap.play_button)
        // "00:00:00" is what getTime returns for zero.
        findViewById<TextView>(R.id.tv_current)!!.text = "00:00:00"
        findViewById<SeekBar>(R.id.seekBar)!!.progress = 0
        init(PATH)
    }

    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
        // The percent (0–100) is scaled to the seek bar's max; with a max of 120000 and 25
        // percent, secondaryProgress becomes 30000.
        findViewById<SeekBar>(R.id.seekBar)!!.secondaryProgress = findViewById<SeekBar>(R.id.seekBar)!!.max * percent / 100 // 设置缓冲进度
        Log.e((findViewById<SeekBar>(R.id.seekBar)!!.max * mediaPlayer!!.currentPosition / mediaPlayer!!.duration).toString() + "% play",percent.toString()+" buffer" )
        Log.e(TAG, "缓冲更新cur: " + mediaPlayer!!.currentPosition + " , dur: " + mediaPlayer!!.duration)
    }

    /**
     * Milliseconds become h:mm:ss. 3725000 ms gives 3725 s, which splits into hour 1, minute 2 and
     * second 5, so the result is "1:02:05". Minutes and seconds are padded to two digits, and the
     * hour is padded only when it is zero ("00").
     */
    private fun getTime(duration: Int): String {
        val allSecond: Int = duration / 1000
        val hour = allSecond / 3600

        var h = ""
        h = if (hour == 0) {
            "00"
        } else {
            "" + hour
        }
        var m: String? = ""
        val minute = allSecond / 60 % 60
        m = if (minute == 0) {
            "00"
        } else {
            "" + minute
        }
        if (m.length == 1) {
            m = "0$m"
        }
        var s: String? = ""
        val second = allSecond % 60
        s = if (second == 0) {
            "00"
        } else {
            "" + second
        }
        if (s.length == 1) {
            s = "0$s"
        }
        return "$h:$m:$s"
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * Whatever the message, it copies the player position in ms into the seek bar and the time
     * label; a message left over after stop() cleared the player is dropped.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // 更新当前播放进度
            mediaPlayer ?: return
            findViewById<SeekBar>(R.id.seekBar)!!.progress = mediaPlayer!!.currentPosition
            (findViewById<View>(R.id.tv_current) as TextView).text = getTime(findViewById<SeekBar>(R.id.seekBar)!!.progress)
        }
    }

    /**
     * The player is released as soon as the screen finishes, whether by the back button or the
     * previous and next buttons, instead of at onDestroy.
     */
    override fun finish() {
        super.finish()
        stop()
    }

    override fun rightButton_click(v: View) {

    }

    /**
     * On success, this posts a DoQuestionEvent and opens the result screen with the chosen words,
     * the joined options, the word positions, the question id and the category id. This screen
     * stays open.
     */
    private fun DoFIBR(contentResult:String) {
        manageRpcCall(
            appService.doSar(question_id,"10",contentResult),
            object : NetHandleSubscriber<SarOrMarBean>() {
                override fun onSuccess(t: SarOrMarBean?, pagination: Pagination) {
                    super.onSuccess(t, pagination)
                    EventBus.getDefault().post(DoQuestionEvent())

                    val intent = Intent(this@DoTingLiTopicFiveActivity, DoTingLiTopicFiveResultActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("result", contentResult)
                    bundle.putString("realResult", optionList.joinToString(","))
                    bundle.putString("question_id", question_id)
                    bundle.putParcelableArrayList("resultBean",resultBeanList)
                    bundle.putString("category_id", category_id)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onApiError(message: String) {
                    super.onApiError(message)
                }

                override fun onHttpError(message: String) {
                    super.onHttpError(message)
                }
            })
    }


    /**
     * Each instance is bound to one token's text and its character offsets in passage, the same
     * three values stored in a SelectBean.
     */
    inner class MyClickableSpan(
        private var group: String,
        private var start: Int,
        private var end: Int
    ) : ClickableSpan() {


        /**
         * A word counts as selected when its position is already in resultBeanList, so the same
         * word elsewhere in the passage is checked on its own. After the lists change, the whole
         * span set is rebuilt from passage. Every token gets a fresh clickable span, then each
         * remaining selection gets a highlight, so a deselected word loses its highlight.
         */
        override fun onClick(widget: View) {

            if (resultBeanList.contains(SelectBean(group,start,end))){
                // remove(group) drops the first equal string, so it does not matter which
                // occurrence of that word was tapped.
                resultList.remove(group)
                resultBeanList.remove(SelectBean(group,start,end))
                ssb = SpannableStringBuilder(passage)
                val pattern = Pattern.compile("[a-zA-Z0-9']+")
                val matcher = pattern.matcher(passage)
                while (matcher.find()) {
                    val group = matcher.group()
                    val clickableSpan = MyClickableSpan(group,matcher.start(), matcher.end())
                    ssb!!.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                for (bean in resultBeanList){
                    // Each still-selected range gets a rounded background span over its stored
                    // offsets.
                    val span = RadiusBgSpan(resources.getColor(R.color.frame_common_top_backgroundColor),Color.parseColor("#FFFFFF"), 5)
                    ssb!!.setSpan(span, bean.start, bean.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Setting the new builder replaces all previous spans in the TextView.
                findViewById<TextView>(R.id.content).text = ssb
                //让单词上的点击事件生效
                findViewById<TextView>(R.id.content).movementMethod = LinkMovementMethod.getInstance()
            }else{
                // The word and its position are recorded together; resultList feeds the submission
                // and resultBeanList feeds the highlights and the result screen.
                resultList.add(group)
                resultBeanList.add(SelectBean(group,start,end))
                ssb = SpannableStringBuilder(passage)
                val pattern = Pattern.compile("[a-zA-Z0-9']+")
                val matcher = pattern.matcher(passage)
                while (matcher.find()) {
                    val group = matcher.group()
                    val clickableSpan = MyClickableSpan(group,matcher.start(), matcher.end())
                    ssb!!.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                for (bean in resultBeanList){
                    val span = RadiusBgSpan(resources.getColor(R.color.frame_common_top_backgroundColor),Color.parseColor("#FFFFFF"), 5)
                    ssb!!.setSpan(span, bean.start, bean.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                findViewById<TextView>(R.id.content).text = ssb
                //让单词上的点击事件生效
                findViewById<TextView>(R.id.content).movementMethod = LinkMovementMethod.getInstance()
            }
        }

        /**
         * This overrides the default link styling so tappable words look like plain black text.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.BLACK
            ds.isUnderlineText = false // 去掉下划线
        }
    }

    /**
     * Leaving the screen pauses the audio and sets isChangePage, so a countdown that ends later
     * does not start playback.
     */
    override fun onPause() {
        super.onPause()
        Log.d("DoTingLiTopicOne", "onPause: ")
        isChangePage=true
        pause()
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }


}
