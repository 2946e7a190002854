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
import com.dalletec.ptego.adapter.MultipleOptionAdapter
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
import java.util.TreeSet

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.dalletec.ptego.widget.MyBottomSheetDialog

/**
 * Listening multiple choice (category 24): DoTingLiTopicTwoActivity with several options allowed.
 * The chosen keys are submitted joined by commas, e.g. "A,C".
 */
class DoTingLiTopicFourActivity : BaseActivity(), MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    var mediaPlayer: MediaPlayer? = null
    private var isPrepare = false
    private val appService = RetrofitFactory().createService(AppService::class.java, true, this) as AppService
    private var question_id: String? = null
    private var analyze: String? = null
    private var realResult: String? = null
    private var result: String? = null
    private var adapter: MultipleOptionAdapter? = null
    private var PATH: String? = null
    private val timer = Timer()
    private val optionBeanArrayList: MutableList<OptionBean> = ArrayList<OptionBean>()
    // Positions of the options toggled on, reported by MultipleOptionAdapter's SingleOptionEvent.
    private val selected = TreeSet<Int>()
    private lateinit var viewPager: ViewPager
    private lateinit var xTabLayout_yuedu: XTabLayout
    private val record_tabs = arrayOf("答案集锦", "我的答案")
    private var pre_question_id: String? = null
    private var next_question_id: String? = null
    private var titleContent: String? = null
    private val mDataList = record_tabs.toList()
    private var fragments: MutableList<Fragment> = ArrayList<Fragment>()
    private var topicTagsArrayList: List<TopicTagBean> = ArrayList<TopicTagBean>()
    private var topic_tags_adapter: TopicTagsAdapter? = null
    private var category_id: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_tingli_topic_two)
        viewPager = findViewById(R.id.view_pager)
        xTabLayout_yuedu = findViewById(R.id.xTablayout);
        var intent = intent
        var bundle = intent.getExtras()
        question_id = bundle?.getString("question_id")
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)?.visibility =
            View.VISIBLE
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)
            .setOnClickListener { finish() }
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).visibility = View.VISIBLE
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).text = "确认考过"
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).setOnClickListener {
            var intent = Intent(this, ConfirmExamActivity::class.java)
            intent.putExtra("id", question_id)
            startActivity(intent)
        }
        //跳转上一题
        findViewById<ImageView>(R.id.pre_question_yuedu).setOnClickListener {
            var intent = Intent(this, DoTingLiTopicFourActivity::class.java)
            intent.putExtra("question_id", pre_question_id)
            startActivity(intent)
            finish()
        }
        //跳转下一题
        findViewById<ImageView>(R.id.next_question_yuedu).setOnClickListener {
            var intent = Intent(this, DoTingLiTopicFourActivity::class.java)
            intent.putExtra("question_id", next_question_id)
            startActivity(intent)
            finish()
        }
        //混合布局管理器，第一个参数列，第二个方向
        val layoutManager: StaggeredGridLayoutManager =
            StaggeredGridLayoutManager(1, LinearLayout.HORIZONTAL)
        this.findViewById<RecyclerView>(R.id.topic_tags)?.setLayoutManager(layoutManager)
        topic_tags_adapter = TopicTagsAdapter(topicTagsArrayList, this)
        this.findViewById<RecyclerView>(R.id.topic_tags)?.setAdapter(topic_tags_adapter)
        //收藏当前题目
        findViewById<LinearLayout>(R.id.ll_shoucang).setOnClickListener {
            this.doCollectAction()
        }

        findViewById<ImageView>(R.id.commit).setOnClickListener {
            result = optionBeanArrayList.filterIndexed { i, _ -> selected.contains(i) }
                .joinToString(",") { it.key.toString() }
            if (!TextUtils.isEmpty(result)) {
                this.doSar()
            } else {
                showToast("请选择答案后再提交~")
            }
        }
        findViewById<ImageView>(R.id.btn_play)?.setEnabled(false)
        findViewById<ImageView>(R.id.btn_play)?.setOnClickListener {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
                findViewById<ImageView>(R.id.btn_play)?.setImageResource(R.mipmap.play_button)
            } else {
                play()
                findViewById<ImageView>(R.id.btn_play)?.setImageResource(R.mipmap.pause_button)
            }
        }
        findViewById<SeekBar>(R.id.seekBar).setProgress(0)
        findViewById<SeekBar>(R.id.seekBar).setSecondaryProgress(0)
        findViewById<SeekBar>(R.id.seekBar).setEnabled(false)
        //拖动进度
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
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
            override fun onProgressChanged(mSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.tv_current)?.text = getTime(mSeekBar.getProgress())
            }
        })

        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.setOnBufferingUpdateListener(this);
            mediaPlayer!!.setOnPreparedListener(this);
            mediaPlayer!!.setOnCompletionListener(this);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        timer.schedule(timerTask, 0, 1000) // 开始timer

        val layoutManagersecond: StaggeredGridLayoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        this.findViewById<RecyclerView>(R.id.answer)?.setLayoutManager(layoutManagersecond)
        adapter = MultipleOptionAdapter(optionBeanArrayList, this)
        this.findViewById<RecyclerView>(R.id.answer)?.setAdapter(adapter)

        this.initData()
        this.getTopicDetail()
    }

    /**
     * 弹出解析页面
     */
    fun showDialog(view: View) {
        val ad = MyBottomSheetDialog(realResult, analyze)
        ad.show(supportFragmentManager, "")
    }

    private fun doCollectAction() {
        val call = this.appService.collectQuestion(question_id, category_id)
        this.manageRpcCall(call, object : NetHandleSubscriber<IsCollectionBean>() {
            override fun onSuccess(t: IsCollectionBean, pagination: Pagination) {
                super.onSuccess(t, pagination)
                val rey = t.rey
                if (rey) {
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
        xTabLayout_yuedu.setupWithViewPager(viewPager)
    }

    override fun rightButton_click(v: View) {

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    private fun doSar() {
        val call = this.appService.doSar(question_id, "10", result)
        this.manageRpcCall(call, object : NetHandleSubscriber<SarOrMarBean?>() {
            override fun onSuccess(t: SarOrMarBean?, pagination: Pagination) {
                super.onSuccess(t, pagination)
                EventBus.getDefault().post(DoQuestionEvent())
                var intent = Intent(this@DoTingLiTopicFourActivity, DoYueDuTopicFourResultActivity::class.java)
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
     * MultipleOptionAdapter posts one event per tap: flag true when the option is toggled on,
     * false when off.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getMultipleAnswer(event: SingleOptionEvent) {
        if (event.flag) selected.add(event.result) else selected.remove(event.result)
    }

    private fun getTopicDetail() {
        val call = this@DoTingLiTopicFourActivity.appService.getTingliTopicOneDetail(question_id)
        this.manageRpcCall(call, object : NetHandleSubscriber<TingliTopicOneDetailBean?>() {
            override fun onSuccess(t: TingliTopicOneDetailBean?, pagination: Pagination) {
                super.onSuccess(t, pagination)
                realResult = t?.content?.answer
                PATH = t?.content?.audio?.get(0)
                this@DoTingLiTopicFourActivity.init(PATH)
                adapter?.addAll(t?.content?.options)
                adapter!!.notifyDataSetChanged()
                this@DoTingLiTopicFourActivity.findViewById<TextView>(R.id.question)
                    ?.setText(t?.content?.problem)
                category_id = t?.category_id
                titleContent = "# " + t?.id
                setActivityTitle(titleContent)
                analyze = t?.content?.analyze
                realResult = t?.content?.answer
                this@DoTingLiTopicFourActivity.findViewById<TextView>(R.id.seconds_show)
                    .setText("You have ${t?.prepare_time} seconds to prepare")
                this@DoTingLiTopicFourActivity.findViewById<TextView>(R.id.seconds_show_action)
                    .setText("Count down : ${TimerUtils.getTime(t?.prepare_time!!.toInt())}")
                var time = ((t?.prepare_time!!.toInt()) * 1000).toLong()
                var time_s = 1000.toLong()
                object : CountDownTimer(time, time_s) {
                    //重写 onTick 返回剩余时间到界面去
                    override fun onTick(millisUntilFinished: Long) {
                        this@DoTingLiTopicFourActivity.findViewById<TextView>(R.id.seconds_show_action)
                            .setText("Count down : ${TimerUtils.getTime((millisUntilFinished / 1000).toInt())}")
                    }

                    //倒计时结束
                    override fun onFinish() {
                        if (!(mediaPlayer == null) && !isChangePage) {
                            play()
                            findViewById<ImageView>(R.id.btn_play)
                                .setImageResource(R.mipmap.pause_button)
                        }
                    }
                }.start()
                findViewById<TextView>(R.id.title_name).setText("# ${t.id} ${t.title}")
                if (!t.collection.isNullOrBlank()) {
                    if (t.collection == "1") {
                        findViewById<ImageView>(R.id.shoucang_src)
                            .setImageResource(R.mipmap.collect_red)
                    } else {
                        findViewById<ImageView>(R.id.shoucang_src)
                            .setImageResource(R.mipmap.collect_none)
                    }
                }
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
        if (isPrepare) {
            mediaPlayer!!.start();
        }

    }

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
    private fun stop() {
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
        if (mediaPlayer != null) {
            mediaPlayer!!.pause()
        }
    }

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

    var isChangePage: Boolean = false

    /***
     * Timer每隔固定时间就向handler发送消息
     */
    var timerTask: TimerTask = object : TimerTask() {
        override fun run() {
            if (mediaPlayer == null) return
            if (mediaPlayer!!.isPlaying && !findViewById<SeekBar>(R.id.seekBar).isPressed) {
                handler.sendEmptyMessage(0)
            }
        }
    }

    /**
     * 更新SeekBar进度，实现音乐与进度条同步
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            findViewById<SeekBar>(R.id.seekBar)?.setProgress(mediaPlayer!!.getCurrentPosition())
            findViewById<TextView>(R.id.tv_current)?.text =
                getTime(findViewById<SeekBar>(R.id.seekBar).getProgress())
        }
    }

    /**
     * 把毫秒时长格式化为 时:分:秒
     */
    private fun getTime(duration: Int): String {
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

    override fun finish() {
        super.finish()
        stop()
    }

    override fun onPause() {
        super.onPause()
        Log.d("DoTingLiTopicOne", "onPause: ")
        isChangePage = true
        pause()
    }

    companion object {
        const val TAG = "DoTingLiTopicFour"
    }
}
