/*
 * Runs one speaking question. It loads the question for the id in the intent and shows its image,
 * title, tags, preparation countdown and demo audio, then lets the user record, replay and submit
 * an answer. Recording is driven by button text: record starts a 90-second countdown and the
 * recorder, and back and commit then read their own text to confirm, reset or cancel. Each of
 * those paths ends in the countdown's onFinish, which stops the recorder and uses recordFlag to
 * keep or drop the take. The recorder's result listener stores the file path in audioResult and
 * prepares the replay MediaPlayer, whose onPrepared enables playback and sets the length later
 * posted with the answer. Submitting uploads the file, passes the returned URL to doRa, and on
 * success opens the result screen, while a background Timer moves the seek bar through the
 * main-thread handler during replay.
 */
package com.dalletec.ptego.activity

import android.Manifest
import android.graphics.drawable.AnimationDrawable
import android.media.AudioFormat
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalletec.ptego.BaseActivity
import com.dalletec.ptego.DalletecApplication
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
import com.dalletec.ptego.responseBean.RaRespBean
import com.dalletec.ptego.responseBean.TingliTopicOneDetailBean
import com.dalletec.ptego.responseBean.TopicTagBean
import com.dalletec.ptego.responseBean.UploadAudioBean
import com.dalletec.ptego.util.LogUtils
import com.dalletec.ptego.util.MediaManager
import com.dalletec.ptego.widget.MyBottomSheetDialog
import com.permissionx.guolindev.PermissionX
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig

import kotlinx.android.synthetic.main.activity_do_kouyu_topic_three.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * The three MediaPlayer listeners are registered only on the replay player in initview, so
 * onPrepared, onCompletion and onBufferingUpdate below concern that player; the demo audio is
 * played through MediaManager instead.
 */
class DoKouYuTopicThreeActivity :BaseActivity(), MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Serves every request here (topic detail, collect, upload and doRa), each wrapped in
     * manageRpcCall with a NetHandleSubscriber whose callbacks update this activity.
     */
    private val appService: AppService =
            RetrofitFactory().createService(AppService::class.java, true, this)
    /**
     * Read from the intent in onCreate and passed unchanged to the detail, collect and doRa
     * requests, both fragments and ConfirmExamActivity; it is null when the extra is missing.
     */
    private var question_id: String? = null
    /**
     * Null until getTopicDetail succeeds, so a collect tap before that sends null; it is also
     * forwarded to the result screen.
     */
    private var category_id: String? = null
    /**
     * Read only by the countdown's onFinish, where true means discard the take; onFinish sets it
     * back to false after reading it.
     */
    private var recordFlag: Boolean = false
    private var deleteFlag: Boolean = false
    var mediaPlayer: MediaPlayer? = null
    /**
     * Replay length in whole seconds, set in onPrepared and sent with doRa; it stays 0 until a
     * take has been prepared.
     */
    private var audio_length_post: Int = 0
    /**
     * Scheduled once in initview with timerTask and cancelled in onDestroy; its thread reaches the
     * views only through handler.
     */
    private val timerPlay: Timer = Timer()
    /**
     * True from onPrepared until onCompletion; play and a seek-bar release start the player only
     * while it is true.
     */
    private var isPrepare = false
    private val recordManager = RecordManager.getInstance()
    private var titleContent: String? = null
    /**
     * Absolute path of the last kept recording; a reset or a cancel sets it to empty, which makes
     * the next 提交 tap refuse.
     */
    private var audioResult: String? = null
    private lateinit var viewPager: ViewPager
    private lateinit var xTabLayout_kouyu: XTabLayout
    /**
     * First demo audio URL from the detail response, played by playDemoSound; set to empty when
     * the response lists no demo.
     */
    private var demon: String? = null
    private var answer: String? = null
    private var analyze: String? = null
    /**
     * Toggle state for the demo audio only; the replay player's state is read from mediaPlayer
     * itself.
     */
    private var isPlaying = false
    /**
     * Both neighbour ids stay null when the detail response reports none, that is a blank value or
     * "0".
     */
    private var pre_question_id: String? = null
    private var next_question_id: String? = null
    private var name: String? = null
    private var title: String? = null
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
    /**
     * Tab titles in the same order as fragments in initData: index 0 titles the
     * ExcellentAudioFragment page, index 1 the MyAudioFragment page.
     */
    private val record_tabs = arrayOf("优秀录音", "我的录音")
    private val mDataList = listOf<String>(*record_tabs)
    private var fragments: MutableList<Fragment> = mutableListOf<Fragment>()  //实例化list

    private var topic_tags_adapter: TopicTagsAdapter? = null
    private var topicTagsArrayList: List<TopicTagBean>? = arrayListOf()


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_kouyu_topic_three)
        viewPager = findViewById<ViewPager>(R.id.view_pager)
        xTabLayout_kouyu = findViewById(R.id.xTablayout)

        question_id = intent.extras?.getString("question_id")



        ib_frame_common_top_leftButton.setOnClickListener {
            finish()
        }



        // The top-right button opens ConfirmExamActivity for this question, passing the id under
        // the key "id".
        ib_frame_common_top_rightButton.visibility = View.VISIBLE
        ib_frame_common_top_rightButton.text = "确认考过"
        ib_frame_common_top_rightButton.setOnClickListener {

            var intent = android.content.Intent(this, ConfirmExamActivity::class.java)
            intent.putExtra("id", question_id)
            startActivity(intent)

        }



        // One span with horizontal orientation lays the tags out in a single scrolling row.
        val gridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)


        topic_tags?.setLayoutManager(gridLayoutManager)
        // The adapter starts with the empty list; getTopicDetail later adds the response's tags
        // through addAll.
        topic_tags_adapter = TopicTagsAdapter(topicTagsArrayList, this)



        topic_tags?.setAdapter(topic_tags_adapter)


        //按钮文字决定当前操作：返回、确认录音或重置录音
        back.setOnClickListener {



            // record sets 确认 and onFinish's keep branch sets 重置; any text other than the three
            // below does nothing.
            var text = back.text
            when {
                text == "返回" -> {
                    finish()
                }
                // Keeps the take: with recordFlag false, onFinish stops the recorder and shows the
                // replay controls with 提交 and 重置.
                text == "确认" -> {
                    recordFlag = false
                    timer.onFinish()
                }
                // Discards a take already confirmed: the record panel comes back and audioResult
                // is cleared, then onFinish's discard branch runs.
                text == "重置" -> {
                    wave_layout.visibility = View.GONE
                    audio_bottom_layout.visibility = View.VISIBLE
                    audioResult = ""
                    recordFlag = true
                    timer.onFinish()
                }
            }
        }
        // Replay is paused before anything else, then both permissions are requested again before
        // the button text is acted on.
        commit.setOnClickListener {
            mediaPlayer?.pause()
            PermissionX.init(this)
                    .permissions(*permissions)
                    .onExplainRequestReason { scope, deniedList, beforeRequest ->
                        scope.showRequestReasonDialog(deniedList, "答题功能需要同时开启录音和存储权限，如需答题请允许访问权限。", "去申请", "取消")
                    }
                    .onForwardToSettings { scope, deniedList ->
                        scope.showForwardToSettingsDialog(deniedList, "由于您之前选择拒绝录音和存储权限中的一项或几项且不再询问，故您需要去应用程序设置当中手动开启被您拒绝的权限才可以使用答题功能。", "去开启", "取消")
                    }
                    .request { allGranted, grantedList, deniedList ->
                        if (allGranted) {
                            // 提交 only appears after onFinish kept a take; the two checks below
                            // still refuse when the path is empty or a cancel has just been made.
                            if (commit.text == "提交") {
                                if (audioResult.isNullOrEmpty()) {
                                    showToast("您未录制音频答案，请继续作答~")
                                } else {
                                    if (deleteFlag) {
                                        deleteFlag = false
                                        showToast("您未录制音频答案，请继续作答~")
                                    } else {
                                        // The flag string is passed unchanged through uploadAudio
                                        // to doRa.
                                        uploadAudio("0")
                                    }
                                }
                            } else if (commit.text == "取消") {
                                recordFlag = true
                                // audioResult is cleared in onFinish before recordManager.stop(),
                                // and deleteFlag keeps the result listener from setting it to the
                                // cancelled take after that. It also lets the next 提交 tap refuse
                                // once; it is cleared on that tap or when a new recording starts.
                                deleteFlag = true
                                timer.onFinish()
                            }
                        } else {
                            Toast.makeText(this, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                        }
                    }

        }


        // Starting a take also needs both permissions; on denial nothing changes except the toast
        // listing the denied ones.
        record.setOnClickListener {
            PermissionX.init(this)
                    .permissions(*permissions)
                    .onExplainRequestReason { scope, deniedList, beforeRequest ->
                        scope.showRequestReasonDialog(deniedList, "答题功能需要同时开启录音和存储权限，如需答题请允许访问权限。", "去申请", "取消")
                    }
                    .onForwardToSettings { scope, deniedList ->
                        scope.showForwardToSettingsDialog(deniedList, "由于您之前选择拒绝录音和存储权限中的一项或几项且不再询问，故您需要去应用程序设置当中手动开启被您拒绝的权限才可以使用答题功能。", "去开启", "取消")
                    }
                    .request { allGranted, grantedList, deniedList ->
                        if (allGranted) {
                            wave_layout.visibility = View.VISIBLE
                            wave.visibility = View.VISIBLE
                            replay.visibility = View.GONE
                            audio_bottom_layout.visibility = View.GONE
                            commit.text = "取消"
                            back.text = "确认"
                            deleteFlag = false
                            // The countdown starts before the recorder, and every way of stopping
                            // the recorder during a take runs through the countdown's onFinish.
                            timer.start()
                            recordManager.start()


                        } else {
                            Toast.makeText(this, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                        }
                    }
        }


        // The values are fixed here and nothing in this class updates them from the recorder;
        // start is called once when the activity is created.
        voiceWaveView?.apply {
            addHeader(14)
            addBody(27)
            addBody(17)
            addBody(38)
            addBody(91)
            addBody(38)
            addBody(24)
            addBody(8)
            addBody(60)
            addBody(38)
            addBody(14)
            addBody(8)
            addFooter(4)
            addFooter(2)
            start()
        }


        // Opens a new instance of this activity for the neighbouring id and finishes this one, so
        // finish's cleanup runs on the way out.
        pre_question.setOnClickListener {
            var intent = android.content.Intent(this, DoKouYuTopicThreeActivity::class.java)
            intent.putExtra("question_id", pre_question_id)
            startActivity(intent)
            finish()
        }

        next_question.setOnClickListener {
            var intent = android.content.Intent(this, DoKouYuTopicThreeActivity::class.java)
            intent.putExtra("question_id", next_question_id)
            startActivity(intent)
            finish()
        }

        ll_shoucang.setOnClickListener {
            doCollectAction()
        }

        ll_sound.setOnClickListener {
            playDemoSound()
        }



        // initRecord and initview run before the user can record, so the result listener already
        // finds the replay player created; getTopicDetail comes last and fills the views from its
        // callback.
        initRecord()

        initData()
        initview()

        ib_frame_common_top_leftButton?.visibility = View.VISIBLE

        getTopicDetail()


    }

    /**
     * Holds every demo animation that resetAnim has seen, so it can stop them all; entries are
     * never removed.
     */
    var mAnimationDrawables: MutableList<AnimationDrawable> = mutableListOf()



    /**
     * 90 * 1000 ms with a tick each second; for example 89000 ms left shows 倒计时:89秒, since the
     * division truncates.
     */
    private val timer: CountDownTimer = object : CountDownTimer(90 * 1000.toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            time_text.text = "倒计时:" + (millisUntilFinished / 1000)+"秒"
        }

        // Both branches stop the recorder. recordFlag selects the outcome: true discards the take
        // (audioResult cleared, record panel shown again), false keeps it (replay shown, buttons
        // become 提交 and 重置). The buttons call this directly, so it cancels the countdown first,
        // and when the 90-second countdown runs out it is reached with recordFlag false, so the
        // take is kept.
        override fun onFinish() {
            cancel()
            if (recordFlag) {
                recordFlag = false
                wave_layout.visibility = View.GONE
                audio_bottom_layout.visibility = View.VISIBLE
                audioResult = ""
                recordManager.stop()
            } else {
                wave.visibility = View.GONE
                replay.visibility = View.VISIBLE
                audio_bottom_layout.visibility = View.GONE
                commit.text = "提交"
                back.text = "重置"
                recordManager.stop()
            }
        }


    }


    override fun onResume() {
        super.onResume()

    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops timerTask from being run again once the activity is destroyed.
        timerPlay.cancel()

    }


    /**
     * Uploads the file at audioResult as a multipart part named "file" and, once the server
     * returns its URL, hands that URL and the flag to doRa.
     */
    private fun uploadAudio(flag: String) {
        Log.d("DoKouYuTopicOneActivity", "需要上传的音频地址：" + audioResult)

        // This dialog is dismissed by doRa's callbacks, after the second request returns, or
        // below when the upload fails.
        showProDialog()

        // audioResult is non-empty here, because the 提交 branch checks it before calling.
        val file = File(audioResult)
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

        manageRpcCall(appService.uploadAudio(body), object : NetHandleSubscriber<UploadAudioBean>() {
            override fun onSuccess(t: UploadAudioBean, pagination: Pagination) {
                super.onSuccess(t, pagination)
                Log.d("DoKouYuTopicOneActivity", "上传完成的音频地址：" + t.url)
                doRa(t.url, flag)
            }

            override fun onApiError(message: String) {
                super.onApiError(message)
                dissmissProDialog()
            }

            override fun onHttpError(message: String) {
                super.onHttpError(message)
                dissmissProDialog()
            }
        })


    }


    /**
     * Posts the answer with the question id, the fixed "10", the uploaded URL, the flag and the
     * length in seconds from onPrepared. On success it closes the dialog shown in uploadAudio,
     * posts DoQuestionEvent to EventBus subscribers and opens the result screen with the returned
     * id and audio.
     */
    private fun doRa(url: String, flag: String) {

        manageRpcCall(appService.doRa(question_id, "10", url, flag, audio_length_post), object : NetHandleSubscriber<RaRespBean>() {
            override fun onSuccess(t: RaRespBean?, pagination: Pagination?) {
                super.onSuccess(t, pagination)
                dissmissProDialog()
                EventBus.getDefault().post(DoQuestionEvent())

                //提交成功后跳转到结果页面
                var intent = android.content.Intent(this@DoKouYuTopicThreeActivity, DoKouYuTopicThreeResultActivity::class.java)
                intent.putExtra("id", t?.id.toString())
                intent.putExtra("answer", t?.annex_audio)
                intent.putExtra("flag", "1")
                intent.putExtra("detail", "您的答案已成功提交 , 请耐心等待后台审阅~")
                intent.putExtra("category_id", category_id)
                startActivity(intent)

            }

            override fun onApiError(message: String) {
                super.onApiError(message)
                dissmissProDialog()
            }

            override fun onHttpError(message: String) {
                super.onHttpError(message)
                dissmissProDialog()
            }
        })
    }


    /**
     * Shows the answer and analyze texts from the detail response in a bottom sheet; both are null
     * until getTopicDetail succeeds.
     */
    fun showDialog(view: View) {

        var bottomSheetFragment: MyBottomSheetDialog =
                MyBottomSheetDialog(answer, analyze)



        bottomSheetFragment.show(supportFragmentManager, "")
    }


    /**
     * One request serves both directions: rey in the response tells whether the question is now
     * collected, and that picks the toast and the icon.
     */
    private fun doCollectAction() {
        manageRpcCall(appService.collectQuestion(question_id, category_id), object : NetHandleSubscriber<IsCollectionBean>() {
            override fun onSuccess(t: IsCollectionBean, pagination: Pagination) {
                super.onSuccess(t, pagination)


                if (t.rey) {
                    showToast("收藏成功~")
                    shoucang_src.setImageResource(R.mipmap.collect_red)
                } else {
                    showToast("取消收藏成功~")
                    shoucang_src.setImageResource(R.mipmap.collect_none)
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



        // The same Bundle is set as arguments on both fragments, so each reads the same
        // question_id.
        var bundle = Bundle()
        bundle.putString("question_id", question_id)
        var excellentAudioFragment = ExcellentAudioFragment().apply {
            arguments = bundle
        }


        var myAudioFragment = MyAudioFragment().apply {
            arguments =  bundle
        }


        fragments.add(excellentAudioFragment)
        fragments.add(myAudioFragment)

        // With the limit equal to the page count, both pages stay attached once they are created.
        viewPager.setOffscreenPageLimit(fragments.size)



        var fragmentManager = supportFragmentManager


        // getItem returns the fragments built above by position, and getPageTitle reads mDataList
        // at the same index, so the two lists must keep the same order and length.
        viewPager.adapter = object : FragmentPagerAdapter(fragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments.get(position)
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return mDataList.get(position)
            }


        }



        // 将TabLayout和ViewPager关联起来

        xTabLayout_kouyu.setupWithViewPager(viewPager)
    }


    private fun initview() {

        // Play and the seek bar stay disabled until onPrepared, because the player has no source
        // until a take is recorded.
        btn_play.isEnabled = false
        btn_play.setOnClickListener(View.OnClickListener {
            if (mediaPlayer!!.isPlaying()) {
                mediaPlayer?.pause()
                btn_play.setImageResource(R.mipmap.play_button)
            } else {
                play()
                btn_play.setImageResource(R.mipmap.pause_button)
            }
        })
        seekBar.setProgress(0)
        seekBar.setSecondaryProgress(0)
        seekBar.isEnabled = false
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Fires both for drags and for the handler's progress updates, so tv_current follows
            // either.
            override fun onProgressChanged(mSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
                tv_current.text = getTime(mSeekBar.progress)
            }

            override fun onStartTrackingTouch(mSeekBar: SeekBar) {}
            // While playing, a release only seeks; while paused but prepared, it seeks and
            // resumes; when not prepared it does nothing.
            override fun onStopTrackingTouch(mSeekBar: SeekBar) {
                if (mediaPlayer!!.isPlaying()) {
                    mediaPlayer?.seekTo(mSeekBar.progress)
                    tv_current.text = getTime(mSeekBar.progress)
                } else if (isPrepare) {
                    mediaPlayer!!.seekTo(mSeekBar.progress)
                    tv_current.text = getTime(mSeekBar.progress)
                    mediaPlayer!!.start()
                    btn_play.setImageResource(R.mipmap.pause_button)
                }
            }
        })
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.setOnBufferingUpdateListener(this)
            mediaPlayer!!.setOnPreparedListener(this)
            mediaPlayer!!.setOnCompletionListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // First run immediately, then every 1000 ms on the Timer's own thread.
        timerPlay.schedule(timerTask, 0, 1000)
    }


    /**
     * Does nothing before onPrepared, or after onCompletion until the next prepare finishes.
     */
    private fun play() {
        if (isPrepare) {
            mediaPlayer!!.start()
        }
    }


    private fun getTopicDetail() {

        manageRpcCall(appService.getTingliTopicOneDetail(question_id), object : NetHandleSubscriber<TingliTopicOneDetailBean>() {
            override fun onSuccess(t: TingliTopicOneDetailBean?, pagination: Pagination) {
                super.onSuccess(t, pagination)
                val options = RequestOptions()
                options.placeholder(R.mipmap.noimg_450).error(R.mipmap.noimg_450)
                // Loads only the first image; the placeholder shows while loading and also on
                // error.
                Glide.with(this@DoKouYuTopicThreeActivity).load(t?.content?.image?.get(0)).apply(options).into(
                        des_img
                )

                category_id = t?.category_id



                titleContent = "# " + t?.id
                setActivityTitle(titleContent)

                answer = t?.content?.answer
                analyze = t?.content?.analyze



                // An empty demo list hides the demo row and shows length 0; otherwise the first
                // demo URL is kept and its length is filled in from a worker thread.
                if (t?.content?.demon?.isEmpty() == true) {
                    teacher_demo.visibility = View.GONE
                    demon = ""
                    demo_length.text = "0"

                } else {
                    demon = (t?.content?.demon?.get(0))
                    // getAudioLength prepares over the network, so off the main thread.
                    Thread {
                        val length = getAudioLength(demon)
                        runOnUiThread { demo_length.text = length }
                    }.start()
                }

                // The text shows the raw prepare_time seconds, while the label below shows it
                // formatted by TimerUtils.getTime.
                seconds_show.text = "You have " + t?.prepare_time + " seconds to prepare"

                seconds_show_action.text = "Count down : " + com.dalletec.ptego.util.TimerUtils.getTime(t?.prepare_time!!.toInt())

                // A separate countdown over prepare_time seconds that only updates the label; its
                // onFinish does nothing, so it neither starts nor blocks recording.
                object : CountDownTimer((t?.prepare_time!!.toInt() * 1000).toLong(), 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        seconds_show_action.text = "Count down : " + com.dalletec.ptego.util.TimerUtils.getTime((millisUntilFinished / 1000).toInt())
                    }

                    override fun onFinish() {

                    }
                }.start()


                title_name.text = "# " + t?.id + " " + t?.title


                // "1" shows the collected icon, any other non-blank value the empty one, and a
                // blank or null value leaves the icon as it is.
                if (!t?.collection.isNullOrBlank()) {
                    if (t?.collection == "1") {
                        shoucang_src.setImageResource(R.mipmap.collect_red)
                    } else {
                        shoucang_src.setImageResource(R.mipmap.collect_none)
                    }
                }



                // A blank value or "0" means there is no previous question: the id stays null and
                // the button is drawn greyed and made unclickable.
                if (!t?.last_question.isNullOrBlank() && t?.last_question != "0") {
                    pre_question_id = t?.last_question
                    pre_question.setImageResource(R.mipmap.pre_question)
                    pre_question.isClickable = true
                } else {

                    pre_question.setImageResource(R.mipmap.pre_question_none)
                    pre_question.isClickable = false
                }

                if (!t?.next_question.isNullOrBlank() && t?.next_question != "0") {
                    next_question_id = t?.next_question
                    next_question.setImageResource(R.mipmap.next_question)
                    next_question.isClickable = true
                } else {

                    next_question.setImageResource(R.mipmap.next_question_none)
                    next_question.isClickable = false
                }


                // The tags are added to the adapter created in onCreate and then redrawn.
                topicTagsArrayList = t?.tag_ids
                topic_tags_adapter?.addAll(t?.tag_ids)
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


    //播放时每秒通知主线程刷新进度条
    private var timerTask: TimerTask = object : TimerTask() {
        override fun run() {
            // Read once: finish releases and nulls the player on the main thread, and isPlaying
            // throws once it is released.
            val player = mediaPlayer ?: return
            try {
                // Skipped while the user holds the seek bar, so a drag is not overwritten by the
                // playing position.
                if (player.isPlaying() && !seekBar.isPressed()) {
                    handler.sendEmptyMessage(0)
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }



    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Runs on the main thread, where the handler was created with the activity. finish may
            // have released the player after this message was sent.
            if (mediaPlayer == null) return
            // Progress is in milliseconds, matching the max that onPrepared set from the duration.
            seekBar.setProgress(mediaPlayer!!.currentPosition)
            tv_current.text = getTime(seekBar.progress)
        }
    }

    private fun initRecord() {

        // Sets the library up before the result listener and the format, folder and audio settings
        // below are changed.
        recordManager.init(DalletecApplication.getInstance(), false)
        // Each finished recording replaces audioResult and is loaded into the replay player. The
        // player's onPrepared then enables playback and sets audio_length_post. A cancelled take
        // is dropped.
        RecordManager.getInstance().setRecordResultListener { result ->
            LogUtils.d("DoKouYuTopicOneActivity", result.absolutePath)
            if (deleteFlag) return@setRecordResultListener
            audioResult = result.absolutePath

            initMedia(audioResult)
        }
        // Takes are WAV at 16000 Hz, 16-bit PCM, written to Record/com.dalletec.ptego under
        // external storage, which needs the storage permission requested together with recording.
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV)
        var recordDir = String.format(Locale.getDefault(), "%s/Record/com.dalletec.ptego/",
                Environment.getExternalStorageDirectory().absolutePath)
        Log.d("DoKouYuTopicOneActivity", "initRecord: $recordDir")
        recordManager.changeRecordDir(recordDir)
        RecordManager.getInstance().changeRecordConfig(recordManager.getRecordConfig().setSampleRate(16000))
        RecordManager.getInstance().changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT))


    }


    /**
     * reset returns a used player to the idle state that setDataSource needs; prepareAsync then
     * leads to onPrepared. Any exception is only printed, and the player keeps its state from
     * before.
     */
    private fun initMedia(url: String?) {
        try {
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(url)
            mediaPlayer?.prepareAsync()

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
     * Prepares a separate MediaPlayer synchronously and formats the duration without padding:
     * 125000 ms gives 125 s, minute 2, so "2:5"; 45000 ms gives "45". On IOException second stays
     * 1, so the result is "1".
     */
    private fun getAudioLength(url: String?):String{
        var second = 1
        val mediaPlayer = MediaPlayer()
        try {
            //设置音频文件位置
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepare()
            second = mediaPlayer.duration/1000
            mediaPlayer.release()
        }catch (e: IOException){
            e.printStackTrace()
        }
        var minute = second/60
        return if(minute!=0){
            minute.toString() + ":" + second%60
        }else{
            "" + second%60
        }
    }


    /**
     * Formats milliseconds as hour:minute:second. 61000 ms gives "00:01:01". Minutes and seconds
     * are always two digits, but the hour is padded only when it is 0, so 3725000 ms gives
     * "1:02:05".
     */
    private fun getTime( time: Int): String {

        var time = time


        time /= 1000
        val hour = time / 3600
        var hourStr = "" + hour
        hourStr = if (hour == 0) "00" else hourStr
        val minute = time / 60 % 60
        var minuteStr = "" + minute

        minuteStr = if (minute == 0) "00" else minuteStr
        minuteStr = if (minuteStr.length == 1) "0$minuteStr" else minuteStr
        val second = time % 60
        var secondStr = "" + second

        secondStr = if (second == 0) "00" else secondStr
        secondStr = if (secondStr.length == 1) "0$secondStr" else secondStr
        return "$hourStr:$minuteStr:$secondStr"
    }


    /**
     * After this mediaPlayer is null; timerTask and handler check for that before touching the
     * player.
     */
    fun stop() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }


    /**
     * Each tap first stops every tracked animation and starts this one. A tap while isPlaying is
     * true releases MediaManager and stops the animation again; otherwise it plays demon, and the
     * completion callback resets the animation to its first frame.
     */
    private fun playDemoSound() {

        val audioLayout: LinearLayout = findViewById(R.id.iea_ll_singer_audio_do)
        var mAnimationDrawable: AnimationDrawable = audioLayout.background as AnimationDrawable
        resetAnim(mAnimationDrawable)
        mAnimationDrawable.start()


        if (isPlaying) {
            isPlaying = false
            MediaManager.release()
            mAnimationDrawable.stop()
            mAnimationDrawable.selectDrawable(0)
            return
        }
        isPlaying = true
        MediaManager.release()
        MediaManager.playSound(demon) {
            mAnimationDrawable.selectDrawable(0)
            mAnimationDrawable.stop()
        }

    }

    /**
     * Adds the drawable once, then stops every tracked animation on its first frame, so only the
     * one started afterwards runs.
     */
    private fun resetAnim(animationDrawable: AnimationDrawable) {
        if (!mAnimationDrawables.contains(animationDrawable)) {
            mAnimationDrawables.add(animationDrawable)
        }
        for (anim: AnimationDrawable in mAnimationDrawables) {
            anim.selectDrawable(0)
            anim.stop()
        }
    }


    /**
     * Secondary progress is the buffered share of max: with max 60000 and percent 50 it becomes
     * 30000.
     */
    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        seekBar.setSecondaryProgress(seekBar.max * percent / 100)
        val currentProgress: Int = seekBar.max * mediaPlayer!!.currentPosition / mediaPlayer!!.duration
        Log.e("$currentProgress% play", percent.toString() + " buffer")
        Log.e("DoKouYuTopicTwoActivity", "缓冲更新cur: " + mediaPlayer!!.currentPosition + " , dur: " + mediaPlayer!!.duration)

    }


    /**
     * Resets the controls and prepares the same file again, so the take can be replayed; isPrepare
     * turns true again in onPrepared.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        Log.e(TAG, "onCompletion")
        isPrepare = false
        btn_play.setImageResource(R.mipmap.play_button)
        tv_current.text = "00:00:00"
        seekBar.progress = 0
        initMedia(audioResult)
    }


    /**
     * Enables the controls and sets the seek bar's max to the duration in milliseconds;
     * audio_length_post truncates to whole seconds, so 12800 ms posts 12.
     */
    override fun onPrepared(mp: MediaPlayer?) {

        isPrepare = true
        seekBar.isEnabled = true
        btn_play.isEnabled = true
        seekBar.max = mp!!.getDuration()
        tv_duration.text = getTime(mp!!.getDuration())

        audio_length_post = TimeUnit.MILLISECONDS.toSeconds(mp.duration.toLong()).toInt()

        Log.e(TAG, "onPrepared")
        Log.e(TAG, "audio_length_post:" + audio_length_post)
        Log.e(TAG , "总长: "+mp.duration)

    }


    /**
     * Leaving through finish, including previous and next, releases the replay player and ends a
     * recording still in progress.
     */
    override fun finish() {
        super.finish()
        stop()
        timer.cancel()
        recordManager.stop()
    }

    companion object {
        const val TAG = "DoKouYuTopicThree"
    }

    override fun onStop() {
        super.onStop()
        // Stops any demo audio when the activity is no longer visible; the replay player is
        // released only in finish.
        MediaManager.release()
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    override fun rightButton_click(v: View) {
    }
}
