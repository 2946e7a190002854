/*
 * Runs one listening question: it plays its audio, takes a single answer, submits it, and lets the
 * user collect the question or step to its neighbours. onCreate wires the controls and a
 * one-second Timer, builds the two recording tabs in initData, and starts getTopicDetail. The
 * detail response fills the options, title, tags and neighbour ids, hands the first audio URL to
 * init for async preparation, and starts a countdown whose end calls play unless onPause has set
 * isChangePage. Once onPrepared runs, the Timer posts to handler, which copies the player position
 * into the seek bar; onCompletion resets the controls and prepares the same URL again. stop
 * releases the player under the activity's lock, which the timer tick also holds, and both finish
 * and onDestroy call it.
 */
package com.dalletec.ptego.activity

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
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
import com.dalletec.ptego.adapter.SingleOptionAdapter
import com.dalletec.ptego.adapter.TopicTagsAdapter
import com.dalletec.ptego.event.DoQuestionEvent
import com.dalletec.ptego.event.SingleOptionEvent
import com.dalletec.ptego.fragment.ExcellentAudioFragment
import com.dalletec.ptego.fragment.MyAudioFragment
import com.dalletec.ptego.net.AppService
import com.dalletec.ptego.net.NetHandleSubscriber
import com.dalletec.ptego.net.Pagination
import com.dalletec.ptego.net.RetrofitFactory
import com.dalletec.ptego.responseBean.IsCollectionBean
import com.dalletec.ptego.responseBean.OptionBean
import com.dalletec.ptego.responseBean.SarOrMarBean
import com.dalletec.ptego.responseBean.TingliTopicOneDetailBean
import com.dalletec.ptego.responseBean.TopicTagBean
import com.dalletec.ptego.util.TimerUtils

import java.io.IOException
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.dalletec.ptego.widget.MyBottomSheetDialog

//听力
open class DoTingLiTopicTwoActivity : BaseActivity(), MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * One player per screen, created in onCreate and reused for every replay through init's reset,
     * then nulled by stop. Handler and timer code checks it for null; the click and seek paths use
     * it with !!.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * True from onPrepared until onCompletion; play and the seek bar's release both check it, so
     * they do nothing while the audio is not ready.
     */
    private var isPrepare = false
    /**
     * Built with this activity as context; every request below goes through manageRpcCall with a
     * NetHandleSubscriber.
     */
    private val appService = RetrofitFactory().createService(AppService::class.java, true, this)
    /**
     * Taken from the "question_id" extra and sent with the detail, collect and submit requests; it
     * is also passed to both tab fragments, the confirm screen and the result screen.
     */
    private var question_id: String? = null
    private var analyze: String? = null
    /**
     * The correct answer from the detail response; shown in the analysis dialog and passed to the
     * result screen.
     */
    private var realResult: String? = null
    /**
     * Letter A to D, set only by getSingleAnswer; the commit button refuses to submit while it is
     * empty.
     */
    protected var result: String? = null
    private var adapter: SingleOptionAdapter? = null
    /**
     * First audio URL of the question, kept so onCompletion can prepare it again.
     */
    private var PATH: String? = null
    /**
     * One Timer thread per screen, scheduled in onCreate and cancelled in onDestroy.
     */
    private val timer = Timer()
    /**
     * List backing SingleOptionAdapter; the detail response adds the options through the adapter.
     */
    protected val optionBeanArrayList: MutableList<OptionBean> = ArrayList<OptionBean>()
    private lateinit var viewPager: ViewPager
    private lateinit var xTabLayout_tingli: XTabLayout
    /**
     * Tab titles in the same order as fragments, since getPageTitle indexes mDataList with the
     * fragment position.
     */
    private val record_tabs = arrayOf("答案集锦", "我的答案")
    /**
     * The neighbour ids stay null unless the detail response gives a non-blank value other than
     * "0".
     */
    private var pre_question_id: String? = null
    private var next_question_id: String? = null
    private var titleContent: String? = null
    private var name: String? = null
    private var title: String? = null
    private val mDataList = record_tabs.toList()
    private var fragments: MutableList<Fragment> = ArrayList<Fragment>()
    /**
     * Starts empty and is given to TopicTagsAdapter before any data exists.
     */
    private var topicTagsArrayList: List<TopicTagBean> = ArrayList<TopicTagBean>()
    private var topic_tags_adapter: TopicTagsAdapter? = null
    /**
     * Set from the detail response; until then the collect request is called with null.
     */
    private var category_id: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_tingli_topic_two)
        viewPager = findViewById(R.id.view_pager)
        xTabLayout_tingli = findViewById(R.id.xTablayout);
        // With no extras the bundle is null, and question_id stays null.
        var bundle = intent.getExtras()
        question_id = bundle?.getString("question_id")
        // Left toolbar button is shown and closes this screen.
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)?.visibility =
            View.VISIBLE
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)
            .setOnClickListener { finish() }
        // Right toolbar button opens ConfirmExamActivity with this question's id under the key
        // "id".
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).visibility = View.VISIBLE
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).text = "确认考过"
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).setOnClickListener {
            var intent = Intent(this, ConfirmExamActivity::class.java)
            intent.putExtra("id", question_id)
            startActivity(intent)
        }
        //跳转上一题
        findViewById<ImageView>(R.id.pre_question_yuedu).setOnClickListener {
            // Replaces this screen with a new instance for the neighbour question. finish() also
            // runs stop(), so the player is released. pre_question_id stays null until the detail
            // request succeeds, and until then a tap does nothing.
            if (pre_question_id == null) return@setOnClickListener
            var intent = Intent(this, javaClass)
            intent.putExtra("question_id", pre_question_id)
            startActivity(intent)
            finish()
        }
        //跳转下一题
        findViewById<ImageView>(R.id.next_question_yuedu).setOnClickListener {
            // Same replacement flow as the previous-question button, using next_question_id.
            if (next_question_id == null) return@setOnClickListener
            var intent = Intent(this, javaClass)
            intent.putExtra("question_id", next_question_id)
            startActivity(intent)
            finish()
        }
        //混合布局管理器，第一个参数列，第二个方向
        val layoutManager: StaggeredGridLayoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        // One horizontal row, so the tags scroll sideways in a single line.
        this.findViewById<RecyclerView>(R.id.topic_tags)?.setLayoutManager(layoutManager)
        // The adapter starts over the empty list; getTopicDetail adds the tags later.
        topic_tags_adapter = TopicTagsAdapter(topicTagsArrayList, this)
        this.findViewById<RecyclerView>(R.id.topic_tags)?.setAdapter(topic_tags_adapter)
        //收藏当前题目
        findViewById<LinearLayout>(R.id.ll_shoucang).setOnClickListener {
            // Sends a toggle request; the icon follows the server's reply, not the tap.
            this.doCollectAction()
        }

        findViewById<ImageView>(R.id.commit).setOnClickListener {
            // The submission needs a chosen letter, and only getSingleAnswer sets one.
            if (!TextUtils.isEmpty(result)) {
                this.doSar()
            } else {
                showToast("请选择答案后再提交~")
            }
        }
        // Disabled until onPrepared, so the !! on mediaPlayer below is only reached once the
        // player exists and is prepared.
        findViewById<ImageView>(R.id.btn_play)?.setEnabled(false)
        findViewById<ImageView>(R.id.btn_play)?.setOnClickListener {
            // Toggles play and pause. play() only starts a prepared player.
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
                findViewById<ImageView>(R.id.btn_play)?.setImageResource(R.mipmap.play_button)
            } else {
                play()
                findViewById<ImageView>(R.id.btn_play)?.setImageResource(R.mipmap.pause_button)
            }
        }
        // Starts at zero and disabled; onPrepared sets max to the duration, so progress is in
        // milliseconds.
        findViewById<SeekBar>(R.id.seekBar).setProgress(0)
        findViewById<SeekBar>(R.id.seekBar).setSecondaryProgress(0)
        findViewById<SeekBar>(R.id.seekBar).setEnabled(false)
        //拖动进度
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // On release: if playing, it seeks there; if paused but prepared, it seeks and resumes
            // and shows the pause icon; if not prepared, as before onPrepared or after
            // onCompletion, the drag has no effect on playback.
            override fun onStopTrackingTouch(mSeekBar: SeekBar) {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.seekTo(mSeekBar.getProgress())
                    findViewById<TextView>(R.id.tv_current)?.text = getTime(mSeekBar.getProgress())
                } else {
                    if (isPrepare) {
                        mediaPlayer!!.seekTo(mSeekBar.getProgress())
                        findViewById<TextView>(R.id.tv_current)?.text =
                            getTime(mSeekBar.getProgress())
                        mediaPlayer!!.start()
                        val btnplay = findViewById<View>(R.id.btn_play) as ImageView
                        btnplay.setImageResource(R.mipmap.pause_button)
                    }
                }
            }

            override fun onStartTrackingTouch(mSeekBar: SeekBar) {}
            // Runs for user drags and for handler updates alike, so the time label follows either
            // source.
            override fun onProgressChanged(mSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.tv_current)?.text = getTime(mSeekBar.getProgress())
            }
        })

        // The player gets this activity as its buffering, prepared and completion listener but no
        // data source; init supplies one later.
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.setOnBufferingUpdateListener(this);
            mediaPlayer!!.setOnPreparedListener(this);
            mediaPlayer!!.setOnCompletionListener(this);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // First tick at once, then every 1000 ms on the Timer's own thread; the tick only posts a
        // message, and handler changes the views.
        timer.schedule(timerTask, 0, 1000) // 开始timer

        // A single vertical column for the answer options.
        val layoutManagersecond: StaggeredGridLayoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        this.findViewById<RecyclerView>(R.id.answer)?.setLayoutManager(layoutManagersecond)
        adapter = SingleOptionAdapter(optionBeanArrayList, this)
        // Tapping marks the option as selected in the adapter; the submitted letter comes
        // separately through getSingleAnswer.
        adapter?.setOnItemListener { _, position ->
            adapter?.setDefSelect(position)
        }
        // The list shows optionAdapter(), which subclasses may replace, while getTopicDetail still
        // fills adapter.
        this.findViewById<RecyclerView>(R.id.answer)?.setAdapter(optionAdapter())

        // The tab fragments need only question_id, so they are built before the detail request
        // returns.
        this.initData()
        this.getTopicDetail()
    }

    /**
     * 弹出解析页面
     */
    fun showDialog(view: View) {
        // Shows the correct answer and the analysis; both are null until the detail response
        // arrives.
        MyBottomSheetDialog(realResult, analyze).show(supportFragmentManager, "")
    }

    /**
     * On success t.rey true means the question is now collected (red icon), and false means it was
     * removed (empty icon). Error callbacks only defer to the base subscriber.
     */
    private fun doCollectAction() {
        val call = this.appService.collectQuestion(question_id, category_id)
        this.manageRpcCall(call, object : NetHandleSubscriber<IsCollectionBean>() {
            override fun onSuccess(t: IsCollectionBean, pagination: Pagination) {
                super.onSuccess(t, pagination)
                if (t.rey) {
                    showToast("收藏成功~")
                    findViewById<ImageView>(R.id.shoucang_src)
                        .setImageResource(R.mipmap.collect_red)
                } else {
                    showToast("取消收藏成功~")
                    findViewById<ImageView>(R.id.shoucang_src)
                        .setImageResource(R.mipmap.collect_none)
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

    /**
     * Both fragments share one bundle that holds question_id. The offscreen limit equals the
     * fragment count (2), so neither page is destroyed when the user switches tabs, and
     * setupWithViewPager takes the tab titles from getPageTitle.
     */
    private fun initData() {
        val bundle = Bundle()
        bundle.putString("question_id", question_id)
        val excellentAudioFragment = ExcellentAudioFragment()
        excellentAudioFragment.setArguments(bundle)
        val myAudioFragment = MyAudioFragment()
        myAudioFragment.setArguments(bundle)
        fragments.add(excellentAudioFragment)
        fragments.add(myAudioFragment)
        viewPager.setOffscreenPageLimit(fragments.size)
        viewPager.setAdapter(object : FragmentPagerAdapter(this.getSupportFragmentManager()) {
            override fun getItem(i: Int): Fragment {
                return fragments[i]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return mDataList[position]
            }
        })
        xTabLayout_tingli.setupWithViewPager(viewPager)
    }

    override fun rightButton_click(v: View) {

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

    /**
     * The Timer is cancelled before the player is released. stop may already have run in finish,
     * and its null check turns the second call into a no-op.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        stop()
    }

    /** The options' list and the result screen: the multiple-choice screen's own differ. */
    protected open fun optionAdapter(): RecyclerView.Adapter<*>? = adapter

    /**
     * Screen opened after a successful submission; subclasses override it.
     */
    protected open val resultScreen: Class<*> = DoYueDuTopicOneResultActivity::class.java

    /**
     * Submits question_id, the fixed "10" and the chosen letter. On success it posts
     * DoQuestionEvent and opens resultScreen with both answers and both ids, and this screen stays
     * open beneath it.
     */
    private fun doSar() {
        val call = this.appService.doSar(question_id, "10", result)
        this.manageRpcCall(call, object : NetHandleSubscriber<SarOrMarBean?>() {
            override fun onSuccess(t: SarOrMarBean?, pagination: Pagination) {
                super.onSuccess(t, pagination)
                EventBus.getDefault().post(DoQuestionEvent())
                var intent = Intent(this@DoTingLiTopicTwoActivity, resultScreen)
                intent.putExtra("result", result)
                intent.putExtra("realResult", realResult)
                intent.putExtra("question_id", question_id)
                intent.putExtra("category_id", category_id)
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
     * Sticky, so an event posted before this screen subscribes is still delivered, on the main
     * thread. Indexes 0 to 3 map to A to D; for example 2 gives "C", and any other value leaves
     * result unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun getSingleAnswer(event: SingleOptionEvent) {
        when (event.result) {
            0 -> result = "A"
            1 -> result = "B"
            2 -> result = "C"
            3 -> result = "D"
        }
    }

    /**
     * The response handler starts audio preparation first, so it runs while the rest of the screen
     * fills and the countdown runs.
     */
    private fun getTopicDetail() {
        val call = this@DoTingLiTopicTwoActivity.appService.getTingliTopicOneDetail(question_id)
        this.manageRpcCall(call, object : NetHandleSubscriber<TingliTopicOneDetailBean?>() {
            override fun onSuccess(t: TingliTopicOneDetailBean?, pagination: Pagination) {
                super.onSuccess(t, pagination)
                realResult = t?.content?.answer
                // Only the first entry of the audio list is played.
                PATH = t?.content?.audio?.get(0)
                this@DoTingLiTopicTwoActivity.init(PATH)
                adapter?.addAll(t?.content?.options)
                // Notifies whatever adapter the list holds, which is optionAdapter()'s result.
                findViewById<RecyclerView>(R.id.answer).adapter!!.notifyDataSetChanged()
                this@DoTingLiTopicTwoActivity.findViewById<TextView>(R.id.question)
                    ?.setText(t?.content?.problem)
                category_id = t?.category_id
                titleContent = "# " + t?.id
                setActivityTitle(titleContent)
                analyze = t?.content?.analyze
                realResult = t?.content?.answer
                this@DoTingLiTopicTwoActivity.findViewById<TextView>(R.id.seconds_show)
                    .setText("You have ${t?.prepare_time} seconds to prepare")
                this@DoTingLiTopicTwoActivity.findViewById<TextView>(R.id.seconds_show_action)
                    .setText("Count down : ${TimerUtils.getTime(t?.prepare_time!!.toInt())}")
                // Counts prepare_time seconds with one tick per second. For example "30" gives
                // 30000 ms and the label starts at TimerUtils.getTime(30). At the end play() runs
                // only if the player exists and isChangePage is false, and it starts the audio
                // only if onPrepared has already run.
                object : CountDownTimer(((t?.prepare_time!!.toInt()) * 1000).toLong(), 1000) {
                    //重写 onTick 返回剩余时间到界面去
                    override fun onTick(millisUntilFinished: Long) {
                        this@DoTingLiTopicTwoActivity.findViewById<TextView>(R.id.seconds_show_action)
                            .setText("Count down : ${TimerUtils.getTime((millisUntilFinished / 1000).toInt())}")
                    }

                    //倒计时结束
                    override fun onFinish() {
                        // isChangePage is set by onPause and never cleared here, so leaving the
                        // screen once stops the autoplay for good.
                        if (!(mediaPlayer == null) && !isChangePage) {
                            play()
                            findViewById<ImageView>(R.id.btn_play)
                                .setImageResource(R.mipmap.pause_button)
                        }
                    }
                }.start()
                findViewById<TextView>(R.id.title_name).setText("# ${t.id} ${t.title}")
                // "1" shows the collected icon, any other non-blank value the empty one; a blank
                // value leaves the icon from the layout.
                if (!t.collection.isNullOrBlank()) {
                    if (t.collection == "1") {
                        findViewById<ImageView>(R.id.shoucang_src)
                            .setImageResource(R.mipmap.collect_red)
                    } else {
                        findViewById<ImageView>(R.id.shoucang_src)
                            .setImageResource(R.mipmap.collect_none)
                    }
                }
                // Blank or "0" means no previous question: grey icon, not clickable, and the id
                // stays null, so the click handler also returns.
                if (t.last_question.isNullOrBlank() || t.last_question == "0") {
                    findViewById<ImageView>(R.id.pre_question_yuedu)
                        .setImageResource(R.mipmap.pre_question_none)
                    findViewById<ImageView>(R.id.pre_question_yuedu).setClickable(false)
                } else {
                    pre_question_id = t.last_question
                    findViewById<ImageView>(R.id.pre_question_yuedu)
                        .setImageResource(R.mipmap.pre_question)
                    findViewById<ImageView>(R.id.pre_question_yuedu).setClickable(true)
                }
                if (t.next_question.isNullOrBlank() || t.next_question == "0") {
                    findViewById<ImageView>(R.id.next_question_yuedu)
                        .setImageResource(R.mipmap.next_question_none)
                    findViewById<ImageView>(R.id.next_question_yuedu).setClickable(false)
                } else {
                    next_question_id = t.next_question
                    findViewById<ImageView>(R.id.next_question_yuedu)
                        .setImageResource(R.mipmap.next_question)
                    findViewById<ImageView>(R.id.next_question_yuedu).setClickable(true)
                }
                // The new tags are appended to the adapter's list and redrawn.
                topicTagsArrayList = t.tag_ids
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
     * 播放
     */
    internal fun play() {
        // Starts only a prepared player; before onPrepared, or after onCompletion until
        // preparation ends again, the call does nothing.
        if (isPrepare) {
            mediaPlayer!!.start();
        }

    }

    /**
     * reset returns the player to idle so a data source can be set even after a finished play;
     * prepareAsync returns at once and onPrepared follows later. If a step throws, the trace is
     * printed and onPrepared does not run for this URL.
     */
    fun init(url: String?) {
        try {
            mediaPlayer!!.reset()
            mediaPlayer!!.setDataSource(url);
            mediaPlayer!!.prepareAsync(); // 准备异步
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
     * 停止播放
     */
    @Synchronized
    private fun stop() {
        // Locks on the activity, the same monitor the timer tick holds. Stop and release leave the
        // player unusable, so it is nulled, and each null check elsewhere then bails out.
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    /**
     * 暂停播放
     */
    private fun pause() {
        // Pauses only while playing.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.pause()
        }
    }

    /**
     * Enables the seek bar and play button and sets the bar's max to the duration in ms. For
     * example 185000 ms gives the label "00:03:05".
     */
    override fun onPrepared(mp: MediaPlayer) { // 当预加载完成的时候回调该方法
        isPrepare = true
        if (findViewById<SeekBar>(R.id.seekBar) != null) {
            findViewById<SeekBar>(R.id.seekBar)!!.setEnabled(true)
        }
        if (findViewById<ImageView>(R.id.btn_play) != null) {
            findViewById<ImageView>(R.id.btn_play).isEnabled =
                true
        }
        findViewById<SeekBar>(R.id.seekBar)?.setMax(mp.getDuration())
        findViewById<TextView>(R.id.tv_duration)?.text = getTime(mp.getDuration());
        Log.e(TAG, "onPrepared")
        Log.e(TAG, "总长: " + mp.getDuration());
    }

    /**
     * isPrepare is cleared so play and seeking do nothing until the player is ready again. The
     * label and bar return to zero, and init(PATH) prepares the same URL, so a later onPrepared
     * re-enables replay.
     */
    override fun onCompletion(mp: MediaPlayer) {
        Log.e(TAG, "onCompletion")
        isPrepare = false;
        // 替换播放图片
        if (findViewById<ImageView>(R.id.btn_play) != null) {
            findViewById<ImageView>(R.id.btn_play).setImageResource(R.mipmap.play_button)
        }
        findViewById<TextView>(R.id.tv_current)?.text = "00:00:00";
        findViewById<SeekBar>(R.id.seekBar)?.setProgress(0)
        init(PATH)
    }

    /**
     * Secondary progress is the buffered share of max; for example max 200000 and percent 40 give
     * 80000. currentProgress is computed only for the log line.
     */
    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
        findViewById<SeekBar>(R.id.seekBar)!!
            .setSecondaryProgress((findViewById<SeekBar>(R.id.seekBar)!!.getMax() * percent / 100)) //缓冲更新
        val currentProgress =
            findViewById<SeekBar>(R.id.seekBar)!!.getMax() * mediaPlayer!!.getCurrentPosition() / mediaPlayer!!.getDuration()
        Log.e("$currentProgress% play", percent.toString() + " buffer")
        Log.e(
            TAG,
            "缓冲更新cur: " + mediaPlayer!!.getCurrentPosition() + " , dur: " + mediaPlayer!!.getDuration()
        );
    }

    /**
     * Set by onPause; it only blocks the autoplay at the end of the countdown.
     */
    var isChangePage: Boolean = false

    /***
     * Timer每隔固定时间就向handler发送消息
     */
    var timerTask: TimerTask = object : TimerTask() {
        // Each tick only posts message 0; the SeekBar and label are changed in handler.
        override fun run() {
            // stop() sets the player to null, so ticks after release return here; the tick holds
            // stop()'s lock, so the player is not released between the check and its use. Ticks
            // are also skipped while the user holds the thumb, so the timer does not pull it away
            // mid-drag.
            synchronized(this@DoTingLiTopicTwoActivity) {
                if (mediaPlayer == null) return
                if (mediaPlayer!!.isPlaying && !findViewById<SeekBar>(R.id.seekBar).isPressed) {
                    handler.sendEmptyMessage(0)
                }
            }
        }
    }

    /**
     * 更新SeekBar进度，实现音乐与进度条同步
     */
    var handler: Handler = object : Handler() {
        // The player may be released between the post and its handling, hence the null check.
        // setProgress also fires onProgressChanged, which writes the same label that is set again
        // below.
        override fun handleMessage(msg: Message) {
            mediaPlayer ?: return
            findViewById<SeekBar>(R.id.seekBar)?.setProgress(mediaPlayer!!.getCurrentPosition())
            findViewById<TextView>(R.id.tv_current)?.text =
                getTime(findViewById<SeekBar>(R.id.seekBar).getProgress())
        }
    }

    /**
     * 把毫秒时长格式化为 时:分:秒
     */
    private fun getTime(duration: Int): String {
        // Splits milliseconds into whole hours, minutes and seconds. Minutes and seconds are
        // padded to two digits, and hours are padded only when zero. For example 3723000 gives
        // 3723 s, so 1 h, 2 min, 3 s, and the result is "1:02:03"; 59000 gives "00:00:59".
        var hours = 0;
        var minutes = 0;
        var seconds = 0;
        seconds = duration / 1000;
        hours = seconds / (60 * 60);
        val tmp = hours * (60 * 60)
        minutes = (seconds - tmp) / 60;
        seconds = (seconds - (tmp + (minutes * 60)));
        var result: String
        var time = "00"
        if (hours == 0) {
            time = "00"
        } else {
            time = hours.toString()
        }
        result = time

        if (minutes == 0) {
            time = "00"
        } else {
            time = minutes.toString()
            if (time.length == 1) {
                time = "0" + time
            }
        }
        result = result + ":" + time

        if (seconds == 0) {
            time = "00"
        } else {
            time = seconds.toString()
            if (time.length == 1) {
                time = "0" + time
            }
        }
        result = result + ":" + time
        return result
    }

    /**
     * Releases the player right after finishing, without waiting for onDestroy; the neighbour
     * buttons rely on this when they replace the screen.
     */
    override fun finish() {
        super.finish()
        stop()
    }

    /**
     * Pauses the audio and blocks the countdown's autoplay once the screen is left.
     */
    override fun onPause() {
        super.onPause()
        Log.d("DoTingLiTopicOne", "onPause: ")
        isChangePage = true
        pause()
    }

    companion object {
        /**
         * Log tag for the player callbacks.
         */
        const val TAG = "DoTingLiTopicTwo"
    }
}
