/*
 * Runs one spoken-answer question screen: it loads the question detail, plays the question audio
 * with a seek bar, counts down the preparation time, records the learner's answer and uploads it
 * for scoring or plain submission. Two MediaPlayers share this activity's prepared, completion and
 * buffering callbacks, which tell them apart by reference: mediaPlayer plays the question audio
 * and mediaPlayer1 replays the learner's latest take. Recording is driven by the shared
 * RecordManager, a 90 second CountDownTimer and the labels of the back and commit buttons, which
 * act as the state: 确认/取消 while recording, 重置/提交 after a kept take, and 返回 closes the screen. The
 * recorder's result listener stores a kept take's path in audioResult, uploadAudio sends that
 * file, and doRa posts the returned URL before a result screen opens. Two java.util.Timers poll
 * the players once a second and hand the updates to main-thread Handlers, while finish releases
 * both players and ends any recording.
 */
package com.dalletec.ptego.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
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
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.dalletec.ptego.BaseActivity
import com.dalletec.ptego.DalletecApplication
import com.dalletec.ptego.R
import com.dalletec.ptego.adapter.TopicTagsAdapter
import com.dalletec.ptego.event.DoQuestionEvent
import com.dalletec.ptego.event.StopMediaEvent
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
import com.dalletec.ptego.util.TimerUtils
import com.dalletec.ptego.widget.IosDialog
import com.dalletec.ptego.widget.MyBottomSheetDialog
import com.permissionx.guolindev.PermissionX
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig

import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import me.xfans.lib.voicewaveview.VoiceWaveView

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the three MediaPlayer listener interfaces once for both players, so each callback
 * must check which player reported.
 */
class DoKouYuTopicTwoActivity : BaseActivity(),
    MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener {
    /**
     * One Retrofit service serves every request here: detail, favourite toggle, audio upload and
     * doRa, each run through manageRpcCall with a NetHandleSubscriber.
     */
    private val appService = RetrofitFactory().createService(
        AppService::class.java,
        true,
        this
    )

    /**
     * Read from the launching intent's extras in onCreate. The pre/next arrows relaunch this
     * activity with a new value, and every request here sends it.
     */
    private var question_id: String? = null
    /**
     * Plays the question audio. It is created in initview, prepared by init(PATH) and released and
     * nulled by stop in finish.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * True from onPrepared until onCompletion for mediaPlayer; play and the seek bar only start
     * playback while it is set.
     */
    private var isPrepare: Boolean = false
    /**
     * Runs timerTask once a second on its own background thread until onDestroy cancels it.
     */
    private val timerPlay: Timer = Timer()
    private lateinit var viewPager: ViewPager
    private lateinit var xTabLayout_kouyu: XTabLayout
    /**
     * Toggle state of the teacher demo sound in playDemoSound only; it does not track mediaPlayer.
     */
    private var isPlaying = false
    /**
     * Replays the learner's latest kept take. initMedia prepares it from the recorder's result
     * listener, and stop1 releases it.
     */
    var mediaPlayer1: MediaPlayer? = null
    private var isPrepare1 = false
    private val timerPlay1: Timer = Timer()
    /**
     * Chooses the branch of the countdown's onFinish: true discards the take, false keeps it. Each
     * button handler sets it just before calling onFinish directly.
     */
    private var recordFlag = false
    private val recordManager = RecordManager.getInstance()

    /**
     * Both are requested before a take starts and before the commit button acts; the handlers go
     * on only when all are granted.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO)


    /**
     * Absolute path of the last kept take, or empty after a discard. 提交 requires it non-empty, and
     * uploadAudio and onCompletion read it.
     */
    private var audioResult: String? = null

    /**
     * URL of the question audio, the first entry of the detail's audio list, kept so onCompletion
     * can prepare the same source again.
     */
    private var PATH: String? = null
    /**
     * Tab titles by ViewPager position, in the same order as the fragments added in initData:
     * index 0 the excellent recordings, index 1 the learner's own.
     */
    private val record_tabs = arrayOf("优秀录音", "我的录音")
    private val mDataList = listOf(*record_tabs)
    private var title: String? = null
    private var titleContent: String? = null
    private var answer: String? = null
    private var analyze: String? = null
    private var demon: String? = null
    private var name: String? = null
    /**
     * Filled only when the detail reports a neighbour that is neither blank nor "0"; the arrow
     * buttons relaunch this screen with it.
     */
    private var pre_question_id: String? = null
    private var next_question_id: String? = null
    /**
     * Comes from the detail; it is sent with the favourite toggle and passed on to both result
     * screens.
     */
    private var category_id: String? = null

    companion object {
        const val TAG = "DoKouYuTopicTwoActivity"
    }

    private var fragments: MutableList<Fragment> = ArrayList()
    /**
     * The adapter is built on this initial empty list in onCreate. Tags arrive later through
     * addAll, and reassigning this field does not change the reference the adapter was given.
     */
    private var topicTagsArrayList: List<TopicTagBean>? = ArrayList()
    private var topic_tags_adapter: TopicTagsAdapter? = null
    /**
     * Length in whole seconds of the take prepared in mediaPlayer1, set in onPrepared and sent
     * with doRa. It stays 0 until a take has been prepared.
     */
    private var audio_length_post: Int = 0
    /**
     * Toggles the teacher demo sound through MediaManager. Each tap first stops every tracked
     * animation and starts this one. The stopping branch then halts it again at frame 0, while the
     * playing branch leaves it running until the completion callback resets it. MediaManager is
     * released in both branches before anything new plays.
     */
    private fun playDemoSound() {
        val audioAnimation =
            findViewById<LinearLayout>(R.id.iea_ll_singer_audio_do).background as AnimationDrawable
        resetAnim(audioAnimation)
        audioAnimation.start()
        if (isPlaying) {
            isPlaying = false
            MediaManager.release()
            audioAnimation.stop()
            audioAnimation.selectDrawable(0)
        } else {
            isPlaying = true
            MediaManager.release()
            MediaManager.playSound(
                demon
            ) {
                audioAnimation.selectDrawable(0)
                audioAnimation.stop()
            }
        }
    }

    /**
     * Every AnimationDrawable passed to resetAnim, so one call can stop them all; the contains
     * check keeps duplicates out.
     */
    var mAnimationDrawables: MutableList<AnimationDrawable> = java.util.ArrayList()
    /**
     * Adds aim first so it is stopped too, then puts each tracked animation on frame 0; the caller
     * restarts aim afterwards.
     */
    private fun resetAnim(aim: AnimationDrawable) {
        if (!mAnimationDrawables.contains(aim)) {
            mAnimationDrawables.add(aim)
        }
        for (aniDrawable in mAnimationDrawables) {
            aniDrawable.selectDrawable(0)
            aniDrawable.stop()
        }
    }

    /**
     * Marks a take discarded with 取消: the result listener then drops its file and the next 提交 is
     * refused once. Starting a new take clears it.
     */
    private var deleteFlag = false
    /**
     * Set once the learner taps record or the screen pauses. After that, the preparation countdown
     * no longer starts the question audio by itself.
     */
    private var isChangeAction = false
    /**
     * Set when the preparation countdown ends; from then on a tap on record pauses the question
     * audio first.
     */
    private var isTimeFinish = false
    /**
     * Limits one take to 90 s with a tick each second. The record button starts it together with
     * the recorder.
     */
    private val timer = object : CountDownTimer(90 * 1000, 1 * 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val textview = findViewById<TextView>(R.id.time_text)
            // Shows whole seconds left, truncated: with 45300 ms left it shows 45.
            textview.text = "倒计时:${(millisUntilFinished / 1000)}秒"
        }

        // Shared end of a recording, run both when the 90 second countdown runs out and directly
        // from the back and commit buttons, so it cancels the countdown first. With recordFlag
        // true the take is discarded: audioResult is cleared and the recording controls are
        // hidden. With recordFlag false the take is kept, and the buttons become 提交 and 重置. Both
        // paths stop the recorder, whose result listener then sets audioResult and prepares
        // mediaPlayer1, unless the take was cancelled.
        override fun onFinish() {
            cancel()
            if (recordFlag) {
                recordFlag = false
                findViewById<LinearLayout>(R.id.wave_layout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.audio_bottom_layout).visibility = View.VISIBLE
                audioResult = ""
                recordManager.stop()
            } else {
                findViewById<LinearLayout>(R.id.wave).visibility = View.GONE
                findViewById<LinearLayout>(R.id.replay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.audio_bottom_layout).visibility = View.GONE
                findViewById<TextView>(R.id.commit).text = "提交"
                findViewById<TextView>(R.id.back).text = "重置"
                recordManager.stop()
            }
        }
    }

    /**
     * Reads the question id, wires the buttons, then sets up the recorder, tabs and players before
     * requesting the detail.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_kouyu_topic_two)
        Log.d("jordan_lee", "onCreate: ")
        viewPager = findViewById(R.id.view_pager)
        xTabLayout_kouyu = findViewById(R.id.xTablayout)
        val bundle = getIntent().extras
        // A missing extra leaves question_id null, and the requests and the fragments' bundle then
        // carry null.
        question_id = bundle?.getString("question_id")
        name = bundle?.getString("name")

        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.ib_frame_common_top_rightButton).visibility = View.VISIBLE
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).text = "确认考过"

        // Opens ConfirmExamActivity for this question, passing the id under the key "id".
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).setOnClickListener {
            startActivity(Intent(this, ConfirmExamActivity::class.java).apply {
                putExtra("id", question_id)
            })
        }

        // Lays the tags out in a single horizontal row.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.topic_tags)?.layoutManager = staggeredGridLayoutManager
        topic_tags_adapter = TopicTagsAdapter(topicTagsArrayList, this)
        findViewById<RecyclerView>(R.id.topic_tags)?.adapter = topic_tags_adapter
        // The label shows which stage recording is in, so one listener dispatches on it; any other
        // label does nothing.
        findViewById<TextView>(R.id.back).setOnClickListener {
            val back_txt = findViewById<TextView>(R.id.back).text
            if (back_txt == "返回") {
                finish()
            } else if (back_txt == "确认") {
                // Keep path: onFinish stops the recorder and shows the take with 提交 and 重置.
                recordFlag = false
                timer.onFinish()
            } else if (back_txt == "重置") {
                // Discards the kept take. audioResult is emptied so 提交 refuses until a new take is
                // recorded, and recordFlag true sends onFinish down its discard branch.
                findViewById<LinearLayout>(R.id.wave_layout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.audio_bottom_layout).visibility = View.VISIBLE
                audioResult = ""
                recordFlag = true
                timer.onFinish()
            }
        }

        findViewById<TextView>(R.id.commit).setOnClickListener {
            // Both players are paused before the permission request, so nothing keeps playing
            // under the confirm dialog or the next action.
            if (mediaPlayer != null) {
                mediaPlayer?.pause()
            }
            if (mediaPlayer1 != null) {
                mediaPlayer1?.pause()
            }
            PermissionX.init(this)
                .permissions(*permissions)
                .onExplainRequestReason { scope, deniedList, beforeRequest ->
                    scope.showRequestReasonDialog(deniedList, "答题功能需要同时开启录音和存储权限，如需答题请允许访问权限。", "去申请", "取消")
                }
                .onForwardToSettings{ scope, deniedList ->
                    scope.showForwardToSettingsDialog(deniedList, "由于您之前选择拒绝录音和存储权限中的一项或几项且不再询问，故您需要去应用程序设置当中手动开启被您拒绝的权限才可以使用答题功能。", "去开启", "取消")
                }

                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        // The label is read when permission is granted, not when the button is
                        // tapped.
                        val commit_txt =  findViewById<TextView>(R.id.commit).text
                        // 提交 needs a finished recording. deleteFlag, set by the 取消 path and
                        // cleared by the next recording, refuses one submit after a discard and
                        // then clears itself.
                        if (commit_txt == "提交") {
                            if (audioResult.isNullOrEmpty()) {
                                showToast("您未录制音频答案，请继续作答~")
                            } else {
                                if (deleteFlag) {
                                    deleteFlag = false
                                    showToast("您未录制音频答案，请继续作答~")
                                } else {
                                    // Both dialog buttons upload. 确定 sends flag "1", which doRa
                                    // follows with the scored result screen; 取消 sends "0", which
                                    // opens the submitted screen.
                                    val dialog = IosDialog(this)
                                        .builder()
                                        .setTitle("温馨提示")
                                        .setMsg("您确定要将本次录音进行评分吗？")
                                    dialog.setPositiveButton("确定") {
                                        uploadAudio("1")
                                    }
                                    dialog.setNegativeButton("取消") {
                                        uploadAudio("0")
                                    }
                                    dialog.show()
                                }
                            }
                        } else if (findViewById<TextView>(R.id.commit).text == "取消") {
                            // 取消 during recording discards the take, like 重置, and marks it deleted
                            // for the result listener and the next 提交.
                            recordFlag = true
                            deleteFlag = true
                            timer.onFinish()
                        }
                    } else {
                        Toast.makeText(this, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                    }

                }
        }

        // Starts a take. isChangeAction is set before the permission request, so even a denied
        // request stops the preparation countdown from auto-playing later.
        findViewById<ImageView>(R.id.record).setOnClickListener {
            isChangeAction = true
            if (isTimeFinish) {
                pause()
            }
            PermissionX.init(this)
                .permissions(*permissions)
                .onExplainRequestReason { scope, deniedList, beforeRequest ->
                    scope.showRequestReasonDialog(deniedList, "答题功能需要同时开启录音和存储权限，如需答题请允许访问权限。", "去申请", "取消")
                }
                .onForwardToSettings{ scope, deniedList ->
                    scope.showForwardToSettingsDialog(deniedList, "由于您之前选择拒绝录音和存储权限中的一项或几项且不再询问，故您需要去应用程序设置当中手动开启被您拒绝的权限才可以使用答题功能。", "去开启", "取消")
                }

                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        // A new take clears any earlier discard, so the result listener accepts
                        // its file.
                        deleteFlag = false
                        findViewById<LinearLayout>(R.id.wave_layout).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.wave).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.replay).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.audio_bottom_layout).visibility = View.GONE
                        // These labels route the next taps: 取消 discards the take and 确认 keeps it.
                        findViewById<TextView>(R.id.commit).text = "取消"
                        findViewById<TextView>(R.id.back).text = "确认"
                        // The countdown and the recorder start together, and the countdown's
                        // onFinish stops the recorder whichever way the take ends.
                        timer.start()
                        recordManager.start()
                    } else {
                        Toast.makeText(this, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                    }

                }
        }

        // The wave view gets fixed bar heights and is started once here; this activity never feeds
        // it from the recorder.
        val voiceWaveView: VoiceWaveView? = findViewById(R.id.voiceWaveView)
        // addBlank
        voiceWaveView?.addHeader(14)

        // addCountThem
        voiceWaveView?.addBody(27)
        voiceWaveView?.addBody(17)
        voiceWaveView?.addBody(38)
        voiceWaveView?.addBody(91)
        voiceWaveView?.addBody(38)
        voiceWaveView?.addBody(24)
        voiceWaveView?.addBody(8)
        voiceWaveView?.addBody(60)
        voiceWaveView?.addBody(38)
        voiceWaveView?.addBody(14)
        voiceWaveView?.addBody(8)

        // addBlank
        voiceWaveView?.addFooter(4)
        voiceWaveView?.addFooter(2)

        voiceWaveView?.start()

        // Relaunches this activity for the neighbour and finishes this one, whose finish releases
        // both players and the recorder.
        findViewById<ImageView>(R.id.pre_question).setOnClickListener {
            startActivity(Intent(this, DoKouYuTopicTwoActivity::class.java).apply {
                putExtra("question_id", pre_question_id)
            })
            finish()
        }

        findViewById<ImageView>(R.id.next_question).setOnClickListener {
            startActivity(Intent(this, DoKouYuTopicTwoActivity::class.java).apply {
                putExtra("question_id", next_question_id)
            })
            finish()
        }

        // The server reply reports the new state, so the icon follows the reply and not a local
        // toggle.
        findViewById<LinearLayout>(R.id.ll_shoucang).setOnClickListener {
            doCollectAction()
        }
        findViewById<RelativeLayout>(R.id.ll_sound).setOnClickListener {
            playDemoSound()
        }
        // Order matters: initview creates mediaPlayer, which init(PATH) in getTopicDetail's
        // callback dereferences, so the detail request goes out last.
        initRecord()
        initData()
        initview()
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)?.visibility = View.VISIBLE
        getTopicDetail()
    }

    /**
     * Shows answer and analyze from the detail; both stay null until getTopicDetail succeeds.
     */
    fun showDialog(view: View?) {
        MyBottomSheetDialog(answer, analyze).show(supportFragmentManager, "")
    }

    private fun doCollectAction() {
        manageRpcCall(appService.collectQuestion(question_id, category_id), object :
            NetHandleSubscriber<IsCollectionBean>() {
            override fun onSuccess(data: IsCollectionBean, pagination: Pagination) {
                super.onSuccess(data, pagination)
                // rey carries the state after the toggle: true means collected, false means not
                // collected.
                val isCollect: Boolean = data.rey
                if (isCollect) {
                    showToast("收藏成功~")
                    findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_red)
                } else {
                    showToast("取消收藏成功~")
                    findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_none)
                }
            }

            // Errors go to the base subscriber only, and the icon stays as it was.
            override fun onApiError(errorMsg: String) {
                super.onApiError(errorMsg)
            }

            override fun onHttpError(message: String) {
                super.onHttpError(message)
            }
        })
    }

    /**
     * Both fragments get the same bundle holding question_id. With offscreenPageLimit equal to the
     * fragment count (2), both pages stay created while the user swipes.
     */
    private fun initData() {
        val bundle = Bundle()

        bundle.putString("question_id", question_id);

        val excellentAudioFragment = ExcellentAudioFragment()
        excellentAudioFragment.arguments = bundle
        val myAudioFragment = MyAudioFragment()
        myAudioFragment.arguments = bundle
        fragments.add(excellentAudioFragment)
        fragments.add(myAudioFragment)
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = object : FragmentPagerAdapter(
            supportFragmentManager
        ) {
            // Positions 0 and 1 match the titles in mDataList.
            override fun getItem(p0: Int): Fragment {
                return fragments[p0]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mDataList[position]
            }
        }
        // Builds the tabs from the adapter's page titles.
        xTabLayout_kouyu.setupWithViewPager(viewPager)
    }

    /**
     * Wires both players' controls and creates both players. The play buttons and seek bars start
     * disabled, and onPrepared enables them. The seek bars work in milliseconds because onPrepared
     * sets max to the duration.
     */
    private fun initview() {
        findViewById<ImageView>(R.id.btn_play)?.setEnabled(false);
        findViewById<ImageView>(R.id.btn_play)?.setOnClickListener {

                // Tapping pauses while playing, otherwise calls play, which starts only when
                // prepared; the icon changes either way.
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.pause();
                    findViewById<ImageView>(R.id.btn_play)?.setImageResource(R.mipmap.play_button)
                } else {
                    play();
                    findViewById<ImageView>(R.id.btn_play)?.setImageResource(R.mipmap.pause_button)
                }
        }

        findViewById<SeekBar>(R.id.seekBar)?.progress = 0
        findViewById<SeekBar>(R.id.seekBar)?.secondaryProgress = 0
        findViewById<SeekBar>(R.id.seekBar)?.setEnabled(false)
        findViewById<SeekBar>(R.id.seekBar)?.setOnSeekBarChangeListener(object :
            OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Fires for drags and for the handler's updates alike, so the time label follows
                // the bar.
                findViewById<TextView>(R.id.tv_current)?.text = getTime(seekBar.progress);
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

                // The player seeks only when the thumb is released. If the player is paused but
                // prepared, the release also resumes playback from the new point.
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.seekTo(seekBar.progress);
                    findViewById<TextView>(R.id.tv_current)?.text = getTime(seekBar.progress);

                } else if (isPrepare) {
                    mediaPlayer?.seekTo(seekBar.progress);
                    findViewById<TextView>(R.id.tv_current)?.text = getTime(seekBar.progress);
                    mediaPlayer?.start();
                    findViewById<ImageView>(R.id.btn_play)?.setImageResource(R.mipmap.pause_button)
                }
            }

        })

        try {
            // Callbacks come to this activity, which mediaPlayer1 shares.
            mediaPlayer = MediaPlayer().apply {
                setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
            mediaPlayer?.setOnBufferingUpdateListener(this);
            mediaPlayer?.setOnPreparedListener(this);
            mediaPlayer?.setOnCompletionListener(this);

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 开始定时器
        timerPlay.schedule(timerTask, 0, 1000);

        // Same wiring for the take's player; it stays disabled until a kept take has been
        // prepared.
        findViewById<ImageView>(R.id.btn_play1).setEnabled(false);
        findViewById<ImageView>(R.id.btn_play1).setOnClickListener {
                if (mediaPlayer1!!.isPlaying) {
                    mediaPlayer1?.pause();
                    findViewById<ImageView>(R.id.btn_play1).setImageResource(R.mipmap.play_button)
                } else {
                    play1()
                    findViewById<ImageView>(R.id.btn_play1).setImageResource(R.mipmap.pause_button)
                }

        }

        findViewById<SeekBar>(R.id.seekBar1).progress = 0
        findViewById<SeekBar>(R.id.seekBar1).secondaryProgress = 0
        findViewById<SeekBar>(R.id.seekBar1).setEnabled(false)
        findViewById<SeekBar>(R.id.seekBar1).setOnSeekBarChangeListener(object :
            OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.tv_current1).text = getTime(seekBar.progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

                if (mediaPlayer1!!.isPlaying) {
                    mediaPlayer1?.seekTo(seekBar.progress);
                    findViewById<TextView>(R.id.tv_current1).text = getTime(seekBar.progress);

                } else if (isPrepare1) {
                    mediaPlayer1!!.seekTo(seekBar.progress);
                    findViewById<TextView>(R.id.tv_current1).text = getTime(seekBar.progress);
                    mediaPlayer1!!.start();
                    findViewById<ImageView>(R.id.btn_play1).setImageResource(R.mipmap.pause_button)
                }
            }})

        try {
            mediaPlayer1 = MediaPlayer().apply {
                setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
            mediaPlayer1!!.setOnBufferingUpdateListener(this);
            mediaPlayer1!!.setOnPreparedListener(this);
            mediaPlayer1!!.setOnCompletionListener(this);

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 开始定时器
        timerPlay1.schedule(timerTask1, 0, 1000);
    }

    /**
     * Prepares a throwaway MediaPlayer synchronously to read the demo's length. The result is
     * minutes and seconds with no padding: 75 s gives "1:15" and 42 s gives "42". If prepare
     * throws IOException, the default of 1 gives "1". The call blocks, so getTopicDetail runs it
     * on a worker thread.
     */
    private fun getAudioLength(audio:String?): String? {
        val mediaPlayer = MediaPlayer()
        var duration = 1
        try { //媒体文件地址（网络地址）
            mediaPlayer.setDataSource(audio)
            mediaPlayer.prepare() //获取网络音频文件的时长
            // Truncates to whole seconds: 75800 ms gives 75.
            duration = mediaPlayer.duration / 1000
            mediaPlayer.release()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val m = duration / 60
        return if(m!=0){m.toString()+":"+duration%60}else{(duration%60).toString()}
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Cancels both polling timers; otherwise their tasks would keep running on the Timer threads
     * after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerPlay.cancel()
        timerPlay1.cancel()
    }


    /**
     * Recordings are WAV, 16 kHz, 16-bit PCM, stored under Record/com.dalletec.ptego/ in external
     * storage. The result listener is the only place shown that sets audioResult to a file path;
     * it drops a cancelled take.
     */
    private fun initRecord() {
        recordManager.init(DalletecApplication.getInstance(),false)
        RecordManager.getInstance().setRecordResultListener { result ->
            LogUtils.d("DoKouYuTopicOneActivity", result.absolutePath)
            if (deleteFlag) return@setRecordResultListener
            audioResult = result.absolutePath
            // Prepares mediaPlayer1 on the new file; its onPrepared then enables replay and stores
            // the length for doRa.
            initMedia(audioResult)
        }
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV)
        val path = String.format(
            Locale.getDefault(), "%s/Record/com.dalletec.ptego/",
            Environment.getExternalStorageDirectory().absolutePath
        )
        Log.d("DoKouYuTopicOneActivity", "initRecord: $path")
        recordManager.changeRecordDir(path)
        RecordManager.getInstance().changeRecordConfig(recordManager.recordConfig.setSampleRate(16000))
        RecordManager.getInstance().changeRecordConfig(recordManager.recordConfig.setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT))

    }

    /**
     * Resets mediaPlayer1 to idle before setting the new source, as MediaPlayer requires;
     * onPrepared follows asynchronously. Failures are only logged, and once stop1 has nulled the
     * player the safe calls do nothing.
     */
    private fun initMedia(audio: String?) {
        try {
            mediaPlayer1?.reset();
            mediaPlayer1?.setDataSource(audio)
            mediaPlayer1?.prepareAsync() // 准备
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
     * The recording is sent as multipart field "file". The progress dialog opened here is
     * dismissed in doRa's callbacks, after the upload and the scoring request, or here when the
     * upload fails.
     */
    private fun uploadAudio(flag:String) {
        Log.d("DoKouYuTopicOneActivity", "需要上传的音频地址：$audioResult")

        showProDialog()
        // audioResult is non-empty here, because the 提交 handler checks it before opening the
        // dialog that calls this method.
        val file = File(audioResult)
        // The whole file becomes the body of the single part.
        val requestFile: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        manageRpcCall(
            appService.uploadAudio(body),
            object : NetHandleSubscriber<UploadAudioBean>() {

                override fun onSuccess(data: UploadAudioBean, pagination: Pagination) {
                    super.onSuccess(data, pagination)
                    val audioUrl = data.url
                    Log.d("DoKouYuTopicOneActivity", "上传完成的音频地址：$audioUrl")
                    // The progress dialog stays up; doRa dismisses it when its own request ends.
                    doRa(audioUrl, flag)
                }

                override fun onApiError(errorMsg: String) {
                    super.onApiError(errorMsg)
                    dissmissProDialog()
                }

                override fun onHttpError(message: String) {
                    super.onHttpError(message)
                    dissmissProDialog()
                }

            })
    }

    /**
     * Sends the uploaded file's URL with question_id, the flag and audio_length_post. On success
     * it posts DoQuestionEvent and then opens one of two screens by flag: "1" opens the scored
     * result titled with the question name, and any other flag opens a screen showing the
     * submitted message.
     */
    private fun doRa(audioUrl: String, flag:String) {
        manageRpcCall(
            appService.doRa(
                question_id,
                "10",
                audioUrl,
                flag,audio_length_post
            ),
            object : NetHandleSubscriber<RaRespBean>() {

                override fun onSuccess(data: RaRespBean?, pagination: Pagination?) {
                    super.onSuccess(data, pagination)
                    dissmissProDialog()
                    EventBus.getDefault().post(DoQuestionEvent())
                    if ("1" == flag) {
                        val intent = Intent(
                            this@DoKouYuTopicTwoActivity,
                            DoKouYuTopicResultActivity::class.java
                        )
                        intent.putExtra("id", data?.id.toString())
                        intent.putExtra("answer", data?.annex_audio)
                        intent.putExtra("category_id", category_id)
                        intent.putExtra("question_title", name + " 评测结果")
                        startActivity(intent)
                    } else {
                        dissmissProDialog()
                        val intent = Intent(
                            this@DoKouYuTopicTwoActivity,
                            DoKouYuTopicThreeResultActivity::class.java
                        )
                        intent.putExtra("id", data?.id.toString())
                        intent.putExtra("answer", data?.annex_audio)
                        intent.putExtra("flag", "1")
                        intent.putExtra("detail", "您的答案已成功提交~")
                        intent.putExtra("category_id", category_id)
                        startActivity(intent)
                    }
                }

                override fun onApiError(errorMsg: String) {
                    super.onApiError(errorMsg)
                    dissmissProDialog()
                }

                override fun onHttpError(message: String) {
                    super.onHttpError(message)
                    dissmissProDialog()
                }

            })
    }

    /**
     * 获取题目详情
     */
    @SuppressLint("WrongConstant", "SetTextI18n")
    private fun getTopicDetail() {
        manageRpcCall(
            appService.getTingliTopicOneDetail(
                question_id
            ),
            object : NetHandleSubscriber<TingliTopicOneDetailBean>() {

                override fun onSuccess(data: TingliTopicOneDetailBean?, pagination: Pagination) {
                    super.onSuccess(data, pagination)
                    // A blank or missing text hides the content view instead of showing it empty.
                    val content_txt = data?.content?.content
                    if (content_txt.isNullOrBlank()) {
                        findViewById<TextView>(R.id.content).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.content)?.text = data?.content?.content
                    }
                    // Only the first audio URL is used; init prepares mediaPlayer on it, and
                    // onPrepared then enables the controls.
                    PATH = data?.content?.audio?.get(0)
                    init(PATH)

                    category_id = data?.category_id
                    // The title is "# " plus the question id, for example "# 123".
                    titleContent = "# " + data?.id.toString()
                    setActivityTitle(titleContent)

                    answer = data?.content?.answer
                    analyze = data?.content?.analyze
                    // Only an empty list hides the teacher demo and shows length 0; a null list
                    // goes to the else branch.
                    if (data?.content?.demon?.size == 0){
                        findViewById<LinearLayout>(R.id.teacher_demo).visibility = View.GONE
                        demon = ""
                        findViewById<TextView>(R.id.demo_length).text = "0"
                    }else {
                        demon = data?.content?.demon?.get(0)
                        // getAudioLength prepares over the network, so off the main thread.
                        Thread {
                            val length = getAudioLength(demon)
                            runOnUiThread { findViewById<TextView>(R.id.demo_length).text = length }
                        }.start()
                    }

                    // prepare_time is in seconds: 30 gives a 30000 ms countdown, which TimerUtils
                    // formats.
                    findViewById<TextView>(R.id.seconds_show).text =
                        "You have " + data?.prepare_time + " seconds to prepare"
                    findViewById<TextView>(R.id.seconds_show_action).text =
                        "Count down : " + TimerUtils.getTime(data?.prepare_time!!.toInt())

                    // Preparation countdown: when it ends, the question audio starts by itself
                    // unless isChangeAction shows that the learner tapped record or the screen was
                    // paused.
                    object : CountDownTimer(data?.prepare_time!!.toInt() * 1000.toLong(), 1000) {
                        override fun onTick(p0: Long) {
                            findViewById<TextView>(R.id.seconds_show_action).text =
                                "Count down : " + TimerUtils.getTime((p0 / 1000).toInt())
                        }

                        override fun onFinish() {
                            // Set even when auto-play is skipped, so a later tap on record pauses
                            // the audio.
                            isTimeFinish = true
                            if (mediaPlayer != null && !isChangeAction) {
                                play()
                                val btn_play = findViewById<ImageView>(R.id.btn_play)
                                btn_play.setImageResource(R.mipmap.pause_button)
                            }
                        }
                    }.start()

                    findViewById<TextView>(R.id.title_name).text =
                        "# " + data?.id + " " + data?.title
                    // A blank value leaves the icon unchanged; "1" means collected, and any other
                    // value means not collected.
                    val collection = data?.collection
                    if (!collection.isNullOrBlank()) {
                        if (data?.collection == "1") {
                            //已经收藏
                            findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_red)
                        } else {
                            //未收藏
                            findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_none)
                        }
                    }


                    // Blank and "0" both mean there is no previous question, so the dimmed icon is
                    // shown and the arrow stops taking taps.
                    if (!data?.last_question.isNullOrBlank() && data?.last_question != "0") {
                        pre_question_id = data?.last_question.toString()
                        findViewById<ImageView>(R.id.pre_question)
                            .setImageResource(R.mipmap.pre_question)
                        findViewById<ImageView>(R.id.pre_question).isClickable = true
                    } else {
                        findViewById<ImageView>(R.id.pre_question)
                            .setImageResource(R.mipmap.pre_question_none)
                        findViewById<ImageView>(R.id.pre_question).isClickable = false
                    }

                    // Same rule for the next question.
                    if (!data?.next_question.isNullOrBlank() && data?.next_question != "0") {
                        next_question_id = data?.next_question.toString()
                        findViewById<ImageView>(R.id.next_question)
                            .setImageResource(R.mipmap.next_question)
                        findViewById<ImageView>(R.id.next_question).isClickable = true
                    } else {
                        findViewById<ImageView>(R.id.next_question)
                            .setImageResource(R.mipmap.next_question_none)
                        findViewById<ImageView>(R.id.next_question).isClickable = false
                    }
                    // The field is reassigned, but the adapter receives the tags only through
                    // addAll.
                    topicTagsArrayList = data?.tag_ids
                    topic_tags_adapter?.addAll(data?.tag_ids)
                    topic_tags_adapter?.notifyDataSetChanged()
                }

                override fun onApiError(errorMsg: String) {
                    super.onApiError(errorMsg)
                }

                override fun onHttpError(message: String) {
                    super.onHttpError(message)
                }

            })
    }


    override fun rightButton_click(view: View) {
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    var timerTask: TimerTask = object : TimerTask() {
        override fun run() {
            // Read once: finish releases and nulls the player on the main thread, and isPlaying
            // throws once it is released.
            val player = mediaPlayer ?: return
            try {
                // Updates are skipped while the thumb is pressed so they do not overwrite the
                // drag. The UI work goes through handler because this code runs on the Timer
                // thread.
                if (player.isPlaying && findViewById<SeekBar>(R.id.seekBar)!!.isPressed == false) {
                    handler.sendEmptyMessage(0)
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Starts only after onPrepared. Before that, and after a completion until preparation ends
     * again, a call does nothing.
     */
    fun play() {
        if (isPrepare) {
            mediaPlayer!!.start()
        }
    }

    private fun play1() {
        if (isPrepare1) {
            mediaPlayer1!!.start()
        }
    }

    /**
     * Reset returns mediaPlayer to idle so a new source can be set, even after a completed or
     * failed run; onPrepared follows asynchronously. Failures are only logged, and isPrepare stays
     * as it was.
     */
    fun init(audioPath: String?) {
        try {
            mediaPlayer!!.reset();
            mediaPlayer!!.setDataSource(audioPath);
            mediaPlayer!!.prepareAsync() // 准备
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
     * Afterwards mediaPlayer is null, and the polling task and handler return early.
     */
    fun stop() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop();
            mediaPlayer!!.release();
            mediaPlayer = null;
        }
    }
    /**
     * Does nothing once stop has nulled the player.
     */
    fun pause() {
        mediaPlayer?.pause()
    }


    fun stop1() {
        if (mediaPlayer1 != null) {
            mediaPlayer1!!.stop();
            mediaPlayer1!!.release();
            mediaPlayer1 = null;
        }
    }

    /**
     * Both players report here, so the reporting player decides whose controls are updated: the
     * question audio's or the recording's.
     */
    override fun onPrepared(p0: MediaPlayer) {
        if (p0 == mediaPlayer) {

            isPrepare = true;
            findViewById<SeekBar>(R.id.seekBar)?.setEnabled(true);
            findViewById<ImageView>(R.id.btn_play)?.setEnabled(true);

            // The seek bar range is the duration in ms, for example 125000 for a 2:05 clip, so its
            // progress goes straight to seekTo.
            findViewById<SeekBar>(R.id.seekBar)?.max = p0.duration;
            findViewById<TextView>(R.id.tv_duration)?.text = getTime(p0.duration);

            Log.e(TAG, "onPrepared");

            Log.e(TAG, "总长: " + p0.duration);
        } else {
            isPrepare1 = true;
            findViewById<SeekBar>(R.id.seekBar1)?.setEnabled(true);
            findViewById<ImageView>(R.id.btn_play1)?.setEnabled(true);
            findViewById<SeekBar>(R.id.seekBar1)?.max = p0.duration;
            findViewById<TextView>(R.id.tv_duration1)?.text = getTime(p0.duration);
            // The recording's length: milliseconds are truncated to whole seconds, e.g. 90500
            // becomes 90. This value is sent with doRa.
            audio_length_post = TimeUnit.MILLISECONDS.toSeconds(p0.duration.toLong()).toInt()
            Log.e(TAG, "audio_length_post:"+ audio_length_post);
        }
    }

    /**
     * Completion is routed by the reporting player, as in onPrepared. The finished player is reset
     * and prepared again on the same source, so it can be replayed from the start. Its isPrepare
     * flag stays false until the next onPrepared.
     */
    override fun onCompletion(p0: MediaPlayer) {
        Log.e(TAG, "onCompletion");
        if (p0 == mediaPlayer) {
            isPrepare = false;
            findViewById<ImageView>(R.id.btn_play)?.setImageResource(R.mipmap.play_button);
            findViewById<TextView>(R.id.tv_current)?.text = "00:00:00"
            findViewById<SeekBar>(R.id.seekBar)?.progress = 0;
            init(PATH)
        } else {
            isPrepare1 = false;
            findViewById<ImageView>(R.id.btn_play1)?.setImageResource(R.mipmap.play_button);
            findViewById<TextView>(R.id.tv_current1)?.text = "00:00:00"
            findViewById<SeekBar>(R.id.seekBar1)?.progress = 0;
            initMedia(audioResult)
        }
    }

    /**
     * p1 is the buffered percentage: with max 120000 ms and p1 50, the secondary progress becomes
     * 60000.
     */
    override fun onBufferingUpdate(p0: MediaPlayer, p1: Int) {

        findViewById<SeekBar>(R.id.seekBar)?.setSecondaryProgress(findViewById<SeekBar>(R.id.seekBar)!!.max * p1/ 100);
    }

    /**
     * Turns milliseconds into hours:minutes:seconds, truncated to whole seconds. Minutes and
     * seconds are zero-padded; hours are "00" when zero and unpadded otherwise. 3725000 gives
     * "1:02:05" and 59999 gives "00:00:59".
     */
    private fun getTime(time: Int): String {

        val duration = time / 1000;
        var hours = duration / 3600
        var hoursResult: String
        if (hours == 0) {
            hoursResult = "00"
        } else {
            hoursResult = hours.toString()
        }
        var minute = duration / 60 % 60
        var minuteResult: String
        if (minute == 0) {
            minuteResult = "00"
        } else {
            minuteResult = minute.toString()
            if (minuteResult.length == 1) {
                minuteResult = "0$minuteResult"
            }
        }

        var second = duration % 60
        var secondResult: String
        if (second == 0) {
            secondResult = "00"
        } else {
            secondResult = second.toString()
            if (secondResult.length == 1) {
                secondResult = "0$secondResult"
            }
        }

        return  hoursResult + ":" + minuteResult + ":" + secondResult;
    }

    /**
     * 控制音频进度按钮
     */
    var handler: Handler = object : Handler() {
        // Runs on the main thread, because the Handler is created while the activity is
        // constructed and binds to that thread's Looper.
        override fun handleMessage(msg: Message) {
            // finish may have released the player after this message was sent.
            if (mediaPlayer == null) return
            // Moving the bar also updates the time label through onProgressChanged; the line below
            // sets the same text.
            findViewById<SeekBar>(R.id.seekBar)!!.progress = mediaPlayer!!.getCurrentPosition();
            if (findViewById<TextView>(R.id.tv_current) != null)
                findViewById<TextView>(R.id.tv_current)?.text = getTime(findViewById<SeekBar>(R.id.seekBar)!!.progress);
        }
    };

    /**
     * Same polling as timerTask, for the take's player and seekBar1.
     */
    var timerTask1: TimerTask = object : TimerTask() {
        override fun run() {
            val player = mediaPlayer1 ?: return
            try {
                if (player.isPlaying && findViewById<SeekBar>(R.id.seekBar1)!!.isPressed == false) {
                    handler1.sendEmptyMessage(0)
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    var handler1: Handler = object : Handler() {
        // Same as handler, for mediaPlayer1's controls.
        override fun handleMessage(msg: Message) {
            if (mediaPlayer1 == null) return
            findViewById<SeekBar>(R.id.seekBar1)!!.progress = mediaPlayer1!!.getCurrentPosition();
            if (findViewById<TextView>(R.id.tv_current1) != null)
                findViewById<TextView>(R.id.tv_current1)?.text = getTime(findViewById<SeekBar>(R.id.seekBar1)!!.progress);
        }
    };

    /**
     * Both players are stopped and released when leaving, so audio does not keep playing after the
     * screen closes, and a recording still in progress is ended.
     */
    override fun finish() {
        super.finish()
        stop()
        stop1()
        timer.cancel()
        recordManager.stop()
    }

    /**
     * Stops the teacher demo sound once the screen is no longer visible; onPause pauses the
     * question audio.
     */
    override fun onStop() {
        super.onStop()
        MediaManager.release()
    }

    override fun onPause() {
        super.onPause()
        // Blocks the preparation countdown's auto-play once the screen has been paused.
        isChangeAction =true
        pause();
    }

    @SuppressLint("LongLogTag")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun stopMedia(stopMediaEvent: StopMediaEvent) {
        // Pauses the question audio when a StopMediaEvent is posted. Because the subscription is
        // sticky, an event posted before registration is delivered when registration happens.
        Log.d("DoKouYuTopicOneActivity", "stopMedia: ")
        pause()
    }
}
