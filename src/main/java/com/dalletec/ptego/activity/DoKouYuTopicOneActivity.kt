/*
 * Runs a single speaking question. It loads the question named by the question_id extra, shows its
 * text, preparation countdown, demo audio, tags and collect state, and lets the user record,
 * replay and submit an answer. Recording goes through RecordManager under a 90-second
 * CountDownTimer. The labels of the back and commit buttons act as the state of that flow, and
 * recordFlag and deleteFlag decide which branch a finished take goes through. A kept WAV file is
 * loaded into mediaPlayer, whose onPrepared enables playback, and a java.util.Timer posts to
 * handler once a second to move the seek bar. Submitting uploads the file, sends its URL through
 * doRa, posts a DoQuestionEvent and opens one of two result screens.
 */
package com.dalletec.ptego.activity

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
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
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

/**
 * Registers itself in initview as the buffering, completion and prepared listener of mediaPlayer,
 * so the three MediaPlayer callbacks below drive the playback panel for the recorded answer.
 */
class DoKouYuTopicOneActivity : BaseActivity(), MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private lateinit var viewPager: ViewPager
    private lateinit var xTabLayout_kouyu: XTabLayout
    /**
     * Read from the intent extras in onCreate and used by every server call and by the
     * confirm-exam screen. The previous and next arrows reopen this activity with a different
     * value.
     */
    private var question_id: String? = null
    /**
     * Absolute path of the latest kept recording, set by the recorder result listener. The discard
     * branches set it to an empty string, which submit treats as no recording.
     */
    private var audioResult: String? = null
    private var name: String? = null
    private var demon: String? = null
    /**
     * Set only when the detail response names a next question other than "0"; otherwise the arrow
     * is made unclickable and this stays null.
     */
    private var next_question_id: String? = null
    private var pre_question_id: String? = null
    private var recordFlag = false  //为 true 时结束录音会丢弃本次结果
    /**
     * The record and commit buttons both request these two together and go on only when allGranted
     * is true.
     */
    private val permissions = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.RECORD_AUDIO"
    )
    /**
     * Comes from the detail response; it is sent with the collect request and passed on to either
     * result screen.
     */
    private var category_id: String? = null
    /**
     * Length of the loaded recording in whole seconds, computed in onPrepared and sent with doRa.
     */
    private var audio_length_post = 0
    /**
     * Tab titles by page position; their order must match the order in which initData adds the two
     * fragments.
     */
    private val record_tabs = arrayOf("优秀录音", "我的录音")
    private val mDataList: List<String> = listOf(*record_tabs)
    private var fragments: MutableList<Fragment> = ArrayList<Fragment>()
    /**
     * The adapter receives this empty list at creation; getTopicDetail later replaces the field
     * and hands the tags to the adapter's addAll.
     */
    private var topicTagsArrayList: List<TopicTagBean>? = ArrayList()
    private var answer: String? = null
    private var analyze: String? = null
    private var topic_tags_adapter: TopicTagsAdapter? = null
    private var titleContent: String? = null
    /**
     * Also checked by the recorder result listener, and cleared each time the record button starts
     * a new take.
     */
    private var deleteFlag = false

    /**
     * Assigned in the init block at the end of the class.
     */
    private val appService: AppService
    /**
     * One shared recorder instance: initRecord configures it, the record button starts it, and the
     * countdown and finish stop it.
     */
    private val recordManager: RecordManager = RecordManager.getInstance()
    /**
     * Caps a recording at 90 s, ticking once per second. The back and commit buttons also call
     * onFinish directly to end a recording early, so onFinish cancels the countdown first.
     * recordFlag picks the branch: true discards the take, false keeps it and switches the buttons
     * to "提交"/"重置".
     */
    private val timer: CountDownTimer = object : CountDownTimer(90000, 1000) {
        override fun onFinish() {
            cancel()
            if (recordFlag) {
                recordFlag = false
                // Discard branch: hides the recording panel and shows the bottom bar again,
                // returning the screen to its state before recording.
                findViewById<LinearLayout>(R.id.wave_layout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.audio_bottom_layout).visibility = View.VISIBLE
                audioResult = ""
                recordManager.stop()
            } else {
                // Keep branch: swaps the live wave for the replay panel, and the new labels route
                // the next back tap to reset and the next commit tap to submit.
                findViewById<LinearLayout>(R.id.wave).visibility = View.GONE
                findViewById<LinearLayout>(R.id.replay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.audio_bottom_layout).visibility = View.GONE
                findViewById<TextView>(R.id.commit).text = "提交"
                findViewById<TextView>(R.id.back).text = "重置"
                recordManager.stop()
            }
        }

        // Integer division drops the fraction, so 61500 ms left shows as 倒计时:61秒.
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.time_text).text =
                "倒计时:" + millisUntilFinished / 1000 + "秒"
        }
    }

    /**
     * Toggles the demo answer. A tap while isPlaying is true stops it and rewinds the speaker
     * animation; otherwise it plays demon through MediaManager and rewinds the animation in the
     * completion callback.
     */
    private fun playDemoSound() {
        val animBg =
            findViewById<LinearLayout>(R.id.iea_ll_singer_audio_do).background as AnimationDrawable
        // Rewinds every registered animation first, so the start below begins from frame 0.
        resetAnim(animBg)
        animBg.start()
        if (isPlaying) {
            isPlaying = false
            MediaManager.release()
            animBg.stop()
            animBg.selectDrawable(0)
            return
        }

        isPlaying = true
        // Releases any earlier MediaManager sound before this one starts.
        MediaManager.release()
        MediaManager.playSound(demon) {
            animBg.selectDrawable(0)
            animBg.stop()
        }
    }

    /**
     * Toggled by playDemoSound; true after a tap that started the demo.
     */
    private var isPlaying = false
    var mAnimationDrawables: MutableList<AnimationDrawable> = ArrayList()
    /**
     * Registers the drawable once, thanks to the contains check, then stops every registered
     * animation on its first frame.
     */
    private fun resetAnim(animationDrawable: AnimationDrawable) {
        if (!mAnimationDrawables.contains(animationDrawable)) {
            mAnimationDrawables.add(animationDrawable)
        }

        for (animDrawable in mAnimationDrawables) {
            animDrawable.selectDrawable(0)
            animDrawable.stop()
        }
    }

    private fun initRecord() {
        // Runs once from onCreate. The record button is the only place that starts the recorder,
        // so the listener and format are in place before any take.
        recordManager.init(DalletecApplication.getInstance(), false)
        // Each finished recording is loaded into the playback player at once, so the play button
        // and seek bar become usable when onPrepared fires. A cancelled take is dropped.
        RecordManager.getInstance().setRecordResultListener { result -> //录音结果
            LogUtils.d(TAG, result.absolutePath)
            if (deleteFlag) return@setRecordResultListener
            audioResult = result.absolutePath
            initMedia(audioResult)
        }
        // Takes are WAV at 16000 Hz with 16-bit PCM samples; each changeRecordConfig call passes
        // the updated shared config back to the recorder.
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV)
        // Files go to Record/com.dalletec.ptego/ under the external storage root, which is why the
        // storage permission is requested together with the microphone.
        val recordDir = String.format(
            Locale.getDefault(), "%s/Record/com.dalletec.ptego/",
            Environment.getExternalStorageDirectory().absolutePath
        )
        Log.d(TAG, "initRecord: $recordDir")
        recordManager.changeRecordDir(recordDir)
        RecordManager.getInstance().changeRecordConfig(recordManager.recordConfig.setSampleRate(16000))
        RecordManager.getInstance()
            .changeRecordConfig(recordManager.recordConfig.setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT))
    }

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Reuses the one player. reset returns it to the idle state so a new data source can be set,
     * and prepareAsync returns at once, with onPrepared following when the file is ready. A null
     * player turns all three calls into no-ops, and any exception is only printed.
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
     * Wires every view listener, then runs initRecord, initview, initData and getTopicDetail in
     * that order. The detail request fills in text, ids and buttons only when its response
     * arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置布局文件
        setContentView(R.layout.activity_do_kouyu_topic_one)
        viewPager = findViewById(R.id.view_pager)
        xTabLayout_kouyu = findViewById(R.id.xTablayout)
        val bundle = intent.extras
        question_id = bundle?.getString("question_id")
        name = bundle?.getString("name")
        // Goes through the overridden finish, so the player and recorder are released as well.
        findViewById<View>(R.id.ib_frame_common_top_leftButton)
            .setOnClickListener(View.OnClickListener { finish() })
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).visibility = View.VISIBLE
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).text = "确认考过"
        // Opens the confirm-exam screen for this question, passing the id under the key "id".
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).setOnClickListener {
            val intent = Intent(this@DoKouYuTopicOneActivity, ConfirmExamActivity::class.java)
            intent.putExtra("id", question_id)
            startActivity(intent)
        }
        // A single horizontal row of tags that scrolls sideways.
        val staggeredGridLayoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.topic_tags)?.layoutManager = staggeredGridLayoutManager
        topic_tags_adapter = TopicTagsAdapter(topicTagsArrayList, this@DoKouYuTopicOneActivity)
        findViewById<RecyclerView>(R.id.topic_tags)?.adapter = topic_tags_adapter
        // The label decides the action: 返回 leaves, 确认 (set by the record button) ends the take and
        // keeps it, and 重置 (set after a kept take) discards it.
        findViewById<TextView>(R.id.back).setOnClickListener(View.OnClickListener {
            if (findViewById<TextView>(R.id.back).text == "返回") {
                finish()
            } else if (findViewById<TextView>(R.id.back).text == "确认") {
                // recordFlag false selects the keep branch of onFinish.
                recordFlag = false
                timer.onFinish()
            } else if (findViewById<TextView>(R.id.back).text == "重置") {
                findViewById<LinearLayout>(R.id.wave_layout).visibility = View.GONE
                findViewById<View>(R.id.audio_bottom_layout).visibility = View.VISIBLE
                audioResult = ""
                // Reset goes through the discard branch of onFinish, so the replay panel goes away
                // and submit sees no recording.
                recordFlag = true
                timer.onFinish()
            }
        })
        findViewById<TextView>(R.id.commit).setOnClickListener {
            // Pauses playback of the take before the permission check and any dialog.
            mediaPlayer?.pause()
            PermissionX.init(this@DoKouYuTopicOneActivity)
                .permissions(*permissions)
                .onExplainRequestReason { scope: ExplainScope, deniedList: List<String>, beforeRequest: Boolean ->
                    scope.showRequestReasonDialog(
                        deniedList,
                        "答题功能需要同时开启录音和存储权限，如需答题请允许访问权限。", "去申请", "取消"
                    )
                }
                .onForwardToSettings { scope: ForwardScope, deniedList: List<String> ->
                    scope.showForwardToSettingsDialog(
                        deniedList,
                        "由于您之前选择拒绝录音和存储权限中的一项或几项且不再询问，故您需要去应用程序设置当中手动开启被您拒绝的权限才可以使用答题功能。",
                        "去开启", "取消"
                    )
                }
                .request { allGranted: Boolean, grantedList: List<String>, deniedList: List<String> ->
                    if (allGranted) {
                        // Read inside the permission callback, so the label at grant time decides
                        // between submit and cancel.
                        val commit = findViewById<TextView>(R.id.commit)
                        if (commit.text == "提交") {
                            if (audioResult.isNullOrEmpty()) {
                                showToast("您未录制音频答案，请点击录音按钮继续作答~")
                            } else {
                                // Set by a cancel and cleared by the next recording. The next
                                // submit shows the no-recording toast once and clears the flag,
                                // even if audioResult still holds a path.
                                if (deleteFlag) {
                                    deleteFlag = false
                                    showToast("您未录制音频答案，请点击录音按钮继续作答~")
                                } else {
                                    val dialog = IosDialog(this@DoKouYuTopicOneActivity).builder()
                                        .setTitle("温馨提示")
                                        .setMsg("您确定要将本次录音进行评分吗？")
                                    // Both dialog buttons upload. 确定 sends flag "1" and leads to
                                    // the scored result screen; 取消 sends "0" and leads to the
                                    // submitted-answer screen.
                                    dialog.setPositiveButton(
                                        "确定"
                                    ) { uploadAudio("1") }
                                    dialog.setNegativeButton(
                                        "取消"
                                    ) { uploadAudio("0") }
                                    dialog.show()
                                }
                            }
                        } else if (commit.text == "取消") {
                            // Sets deleteFlag so that the cancelled take is dropped and the
                            // first submit after this cancel is refused.
                            recordFlag = true
                            deleteFlag = true
                            timer.onFinish()
                        }
                    } else {
                        Toast.makeText(
                            this@DoKouYuTopicOneActivity,
                            "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }
        // Starts a take only once both permissions are granted.
        findViewById<ImageView>(R.id.record).setOnClickListener {
            PermissionX.init(this@DoKouYuTopicOneActivity)
                .permissions(*permissions)
                .onExplainRequestReason { scope: ExplainScope, deniedList: List<String>, beforeRequest: Boolean ->
                    scope.showRequestReasonDialog(
                        deniedList,
                        "答题功能需要同时开启录音和存储权限，如需答题请允许访问权限。", "去申请", "取消"
                    )
                }
                .onForwardToSettings { scope: ForwardScope, deniedList: List<String> ->
                    scope.showForwardToSettingsDialog(
                        deniedList,
                        "由于您之前选择拒绝录音和存储权限中的一项或几项且不再询问，故您需要去应用程序设置当中手动开启被您拒绝的权限才可以使用答题功能。",
                        "去开启", "取消"
                    )
                }
                .request { allGranted: Boolean, grantedList: List<String>, deniedList: List<String> ->
                    if (allGranted) {
                        // Shows the live wave and hides the replay panel and bottom bar. The new
                        // labels route the next commit tap to cancel and the next back tap to
                        // keep.
                        findViewById<LinearLayout>(R.id.wave_layout).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.wave).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.replay).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.audio_bottom_layout).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.commit).text = "取消"
                        findViewById<TextView>(R.id.back).text = "确认"
                        // A new take clears an earlier cancel, so the result listener will keep
                        // its file.
                        deleteFlag = false
                        // The countdown starts first. Its onFinish stops the recorder after 90 s
                        // if no button has ended the take earlier.
                        timer.start()
                        recordManager.start()
                    } else {
                        Toast.makeText(
                            this@DoKouYuTopicOneActivity,
                            "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }
        // A fixed set of header, body and footer values for the wave view, which starts animating
        // here whether or not a take is running.
        val detailed_wave = findViewById<VoiceWaveView>(R.id.voiceWaveView)
        detailed_wave?.addHeader(14)
        detailed_wave?.addBody(27)
        detailed_wave?.addBody(17)
        detailed_wave?.addBody(38)
        detailed_wave?.addBody(91)
        detailed_wave?.addBody(38)
        detailed_wave?.addBody(24)
        detailed_wave?.addBody(8)
        detailed_wave?.addBody(60)
        detailed_wave?.addBody(38)
        detailed_wave?.addBody(14)
        detailed_wave?.addBody(8)
        detailed_wave?.addFooter(4)
        detailed_wave?.addFooter(2)
        detailed_wave?.start()
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)?.visibility = View.VISIBLE
        // Replaces this screen with a new instance for the previous question; the arrow is
        // clickable only when getTopicDetail found one.
        findViewById<ImageView>(R.id.pre_question).setOnClickListener {
            val intent = Intent(this@DoKouYuTopicOneActivity, DoKouYuTopicOneActivity::class.java)
            intent.putExtra("question_id", pre_question_id)
            startActivity(intent)
            finish()
        }
        // Same as the previous arrow, using next_question_id.
        findViewById<ImageView>(R.id.next_question).setOnClickListener {
            val intent = Intent(this@DoKouYuTopicOneActivity, DoKouYuTopicOneActivity::class.java)
            intent.putExtra("question_id", next_question_id)
            startActivity(intent)
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_shoucang).setOnClickListener { doCollectAction() }
        findViewById<RelativeLayout>(R.id.ll_sound).setOnClickListener { playDemoSound() }
        // initRecord installs the result listener; initview creates mediaPlayer, which initMedia
        // and the seek bar listener rely on.
        initRecord()
        initview()
        initData()
        getTopicDetail()
    }

    /**
     * Shows the answer and analysis in a bottom sheet; both stay null until getTopicDetail has
     * succeeded.
     */
    fun showDialog(v: View?) {
        val myBottomSheetDialog = MyBottomSheetDialog(
            answer,
            analyze
        )
        myBottomSheetDialog.show(supportFragmentManager, "")
    }

    /**
     * The server toggles the collect state. rey in the response tells which state resulted, and
     * the toast and icon follow it. Errors are left to the base subscriber.
     */
    private fun doCollectAction() {
        manageRpcCall(
            appService.collectQuestion(question_id, category_id),
            object : NetHandleSubscriber<IsCollectionBean>() {
                override fun onSuccess(respBean: IsCollectionBean, pagination: Pagination) {
                    super.onSuccess(respBean, pagination)
                    if (respBean.rey) {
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
            }
        )
    }

    /**
     * Both fragments get the same question_id argument. An offscreenPageLimit equal to the page
     * count, 2, keeps both pages alive when switching tabs, and getItem hands back the prebuilt
     * instances.
     */
    private fun initData() {
        val bundle = Bundle()
        bundle.putString("question_id", question_id)
        val excellent = ExcellentAudioFragment()
        excellent.arguments = bundle
        val my = MyAudioFragment()
        my.arguments = bundle
        fragments.add(excellent)
        fragments.add(my)
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = object : FragmentPagerAdapter(
            supportFragmentManager
        ) {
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
        // The tab titles come from getPageTitle, that is, from mDataList.
        xTabLayout_kouyu.setupWithViewPager(viewPager)
    }

    /**
     * Two steps: upload the file, then submit its returned URL through doRa. The progress dialog
     * shown here is dismissed in doRa's callbacks, or here when the upload fails.
     */
    private fun uploadAudio(flag: String) {
        Log.d(TAG, "需要上传的音频地址：$audioResult")
        showProDialog()
        // audioResult is non-empty here, because the commit handler checks it before showing the
        // dialog that leads to this call.
        val file = File(audioResult)
        val requestFile =
            RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // Sent as a multipart part named file that carries the recording's own file name.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        manageRpcCall(
            appService.uploadAudio(body),
            object : NetHandleSubscriber<UploadAudioBean>() {
                override fun onSuccess(respBean: UploadAudioBean, pagination: Pagination) {
                    super.onSuccess(respBean, pagination)
                    Log.d(TAG, "上传完成的音频地址：" + respBean.url)
                    doRa(respBean.url, flag)
                }

                override fun onApiError(message: String) {
                    super.onApiError(message)
                    dissmissProDialog()
                }

                override fun onHttpError(message: String) {
                    super.onHttpError(message)
                    dissmissProDialog()
                }
            }
        )
    }

    /**
     * Second step of a submission. It sends the question id, "10", the uploaded URL, the flag and
     * audio_length_post, then dismisses the progress dialog on every outcome.
     */
    private fun doRa(url: String?, flag: String) {
        manageRpcCall(
            appService.doRa(
                question_id, "10", url, flag, audio_length_post
            ),
            object : NetHandleSubscriber<RaRespBean>() {
                override fun onSuccess(respBean: RaRespBean?, pagination: Pagination?) {
                    super.onSuccess(respBean, pagination)
                    dissmissProDialog()
                    // Posts DoQuestionEvent through EventBus so subscribers elsewhere can react to
                    // a new answer.
                    EventBus.getDefault().post(DoQuestionEvent())
                    // Flag "1" opens the result screen with the question title; any other flag
                    // opens the other screen with a fixed success message.
                    if (flag == "1") {
                        val intent =
                            Intent(this@DoKouYuTopicOneActivity, DoKouYuTopicResultActivity::class.java)
                        intent.putExtra("id", respBean?.id.toString())
                        intent.putExtra("answer", respBean?.annex_audio)
                        intent.putExtra("category_id", category_id)
                        intent.putExtra("question_title", "$name 评测结果")
                        startActivity(intent)
                    } else {
                        val intent = Intent(
                            this@DoKouYuTopicOneActivity,
                            DoKouYuTopicThreeResultActivity::class.java
                        )
                        intent.putExtra("id", respBean?.id.toString())
                        intent.putExtra("answer", respBean?.annex_audio)
                        intent.putExtra("flag", "1")
                        intent.putExtra("detail", "您的答案已成功提交~")
                        intent.putExtra("category_id", category_id)
                        startActivity(intent)
                    }
                }

                override fun onApiError(message: String) {
                    super.onApiError(message)
                    dissmissProDialog()
                }

                override fun onHttpError(message: String) {
                    super.onHttpError(message)
                    dissmissProDialog()
                }
            }
        )
    }

    /**
     * Runs timerTask on its own background thread every second, from initview until onDestroy
     * cancels it.
     */
    private val timerPlay = Timer()
    /**
     * True from onPrepared until onCompletion; play and the paused seek path start the player only
     * while it is true.
     */
    private var isPrepare = false
    private fun initview() {
        // Disabled until onPrepared, which also enables the seek bar.
        findViewById<ImageView>(R.id.btn_play).isEnabled = false
        findViewById<ImageView>(R.id.btn_play).setOnClickListener {
            // Toggles between pause and start, with the icon showing the action the next tap will
            // take.
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer?.pause()
                findViewById<ImageView>(R.id.btn_play).setImageResource(R.mipmap.play_button)
            } else {
                play()
                findViewById<ImageView>(R.id.btn_play).setImageResource(R.mipmap.pause_button)
            }
        }
        findViewById<SeekBar>(R.id.seekBar).progress = 0
        findViewById<SeekBar>(R.id.seekBar).secondaryProgress = 0
        findViewById<SeekBar>(R.id.seekBar).isEnabled = false
        findViewById<SeekBar>(R.id.seekBar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Progress is in milliseconds because onPrepared sets max to the duration, so
                    // the label follows the thumb while dragging.
                    findViewById<TextView>(R.id.tv_current).text = getTime(seekBar.progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                // While playing, the player jumps to the released position. While paused, a
                // prepared player seeks there and starts playing. Before onPrepared, nothing
                // happens.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    if (mediaPlayer!!.isPlaying) {
                        mediaPlayer?.seekTo(seekBar.progress)
                        findViewById<TextView>(R.id.tv_current).text = getTime(seekBar.progress)
                    } else {
                        if (isPrepare) {
                            mediaPlayer!!.seekTo(seekBar.progress)
                            findViewById<TextView>(R.id.tv_current).text =
                                getTime(seekBar.progress)
                            mediaPlayer!!.start()
                            findViewById<ImageView>(R.id.btn_play).setImageResource(R.mipmap.pause_button)
                        }
                    }
                }
            })
        try {
            // Created once here and reused for every take through initMedia; finish releases it.
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.setOnBufferingUpdateListener(this)
            mediaPlayer!!.setOnPreparedListener(this)
            mediaPlayer!!.setOnCompletionListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The first run is immediate, then one run every 1000 ms.
        timerPlay.schedule(timerTask, 0, 1000)
    }

    var handler: Handler =  //将进度条的当前位置设置成与播放进度一致
        object : Handler() {
            override fun handleMessage(msg: Message) {
                // finish may have released the player after this message was sent.
                if (mediaPlayer == null) return
                // Runs on the main thread, where the Handler was created, so it can touch the
                // views that timerTask must not.
                findViewById<SeekBar>(R.id.seekBar).progress = mediaPlayer!!.currentPosition
                findViewById<TextView>(R.id.tv_current).text =
                    getTime(findViewById<SeekBar>(R.id.seekBar).progress)
            }
        }

    /**
     * Runs on timerPlay's thread and only decides whether to post; the view update is left to
     * handler.
     */
    private var timerTask: TimerTask = object : TimerTask() {
        override fun run() {
            // Read once: finish releases and nulls the player on the main thread, and isPlaying
            // throws once it is released.
            val player = mediaPlayer ?: return
            try {
                // Skipped while the user holds the seek bar, so a drag is not pulled back to the
                // playing position.
                if (player.isPlaying && !findViewById<SeekBar>(R.id.seekBar).isPressed) {
                    handler.sendEmptyMessage(0) //发送消息
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Does nothing before onPrepared, or after onCompletion until the player has been prepared
     * again.
     */
    private fun play() {
        if (isPrepare) {
            mediaPlayer!!.start()
        }
    }

    /**
     * Loads the question and fills the screen: text, title, demo, preparation countdown, collect
     * icon, previous and next arrows, and tags. The error callbacks only pass on to the base
     * subscriber.
     */
    private fun getTopicDetail() {
        manageRpcCall(
            appService.getTingliTopicOneDetail(question_id),
            object : NetHandleSubscriber<TingliTopicOneDetailBean>() {
                override fun onSuccess(respBean: TingliTopicOneDetailBean?, pagination: Pagination?) {
                    super.onSuccess(respBean, pagination)
                    val content = findViewById<TextView>(R.id.content)
                    content?.text = respBean?.content?.content
                    // Needed later by the collect request and by both result screens.
                    category_id = respBean?.category_id
                    titleContent = "# " + respBean?.id
                    setActivityTitle(titleContent)
                    answer = respBean?.content?.answer
                    analyze = respBean?.content?.analyze
                    val demos = respBean?.content?.demon
                    // With no demo, the demo row is hidden and the length shows 0.
                    if (demos.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.teacher_demo).visibility = View.GONE
                        demon = ""
                        findViewById<TextView>(R.id.demo_length).text = "0"
                    } else {
                        // Only the first demo URL is used.
                        demon = demos.get(0)
                        // getAudioLength prepares over the network, so off the main thread.
                        Thread {
                            val length = getAudioLength(demon)
                            runOnUiThread { findViewById<TextView>(R.id.demo_length).text = length }
                        }.start()
                    }
                    findViewById<TextView>(R.id.seconds_show).text =
                        "You have " + respBean?.prepare_time + " seconds to prepare"
                    findViewById<TextView>(R.id.seconds_show_action).text = "Count down : " +
                            TimerUtils.getTime(respBean?.prepare_time!!.toInt())
                    // Counts down prepare_time seconds, so "30" gives 30000 ms. It only updates
                    // the label and does nothing when it ends.
                    object : CountDownTimer(respBean.prepare_time!!.toInt() * 1000L, 1000) {
                        override fun onFinish() {
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            findViewById<TextView>(R.id.seconds_show_action).text =
                                "Count down : " + TimerUtils.getTime(
                                    (millisUntilFinished / 1000).toInt()
                                )
                        }
                    }.start()
                    findViewById<TextView>(R.id.title_name).text =
                        "# " + respBean.id + " " + respBean.title
                    // A collection of "1" shows the collected icon and any other non-blank value
                    // the empty one; a blank value leaves the icon unchanged.
                    if (!respBean.collection.isNullOrBlank()) {
                        if (respBean.collection == "1") {
                            findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_red)
                        } else {
                            findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_none)
                        }
                    }
                    // A blank id or "0" means there is no previous question.
                    if (!respBean.last_question.isNullOrBlank()
                        && respBean.last_question != "0"
                    ) {
                        pre_question_id = respBean.last_question
                        findViewById<ImageView>(R.id.pre_question).setImageResource(R.mipmap.pre_question)
                        findViewById<ImageView>(R.id.pre_question).isClickable = true
                    } else {
                        findViewById<ImageView>(R.id.pre_question).setImageResource(R.mipmap.pre_question_none)
                        findViewById<ImageView>(R.id.pre_question).isClickable = false
                    }
                    if (!respBean.next_question.isNullOrBlank()
                        && respBean.next_question != "0"
                    ) {
                        next_question_id = respBean.next_question
                        findViewById<ImageView>(R.id.next_question).setImageResource(R.mipmap.next_question)
                        findViewById<ImageView>(R.id.next_question).isClickable = true
                    } else {
                        findViewById<ImageView>(R.id.next_question).setImageResource(R.mipmap.next_question_none)
                        findViewById<ImageView>(R.id.next_question).isClickable = false
                    }

                    // Replaces the field, passes the same tags to the adapter, then redraws the
                    // row.
                    topicTagsArrayList = respBean?.tag_ids
                    topic_tags_adapter?.addAll(respBean?.tag_ids)
                    topic_tags_adapter?.notifyDataSetChanged()
                }

                override fun onApiError(message: String) {
                    super.onApiError(message)
                }

                override fun onHttpError(message: String) {
                    super.onHttpError(message)
                }
            }
        )
    }

    /**
     * Blocks while prepare loads the file, which is why the caller runs it off the main thread.
     * Whole seconds are formatted, so 45 s gives "45" and 130 s gives "2:10". If prepare throws
     * IOException, time keeps its default of 1 and "1" is returned.
     */
    private fun getAudioLength(path: String?): String {
        var mediaPlayer: MediaPlayer? = null
        var time = 1
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(path)
            mediaPlayer.prepare()
            time = mediaPlayer.duration / 1000
            mediaPlayer.release()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val minute = time / 60
        return if (minute == 0) {
            val second = time % 60
            second.toString()
        } else {
            val second = time % 60
            "$minute:$second"
        }
    }

    /**
     * Stops, releases and nulls the player; handler and timerTask check that null before touching
     * it. A second call finds null and does nothing.
     */
    fun stop() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    /**
     * Maps the buffered percent onto the seek bar range: with max 30000 and percent 50, the
     * secondary progress becomes 15000. The rest only logs positions.
     */
    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
        findViewById<SeekBar>(R.id.seekBar).secondaryProgress =
            findViewById<SeekBar>(R.id.seekBar).max * percent / 100
        val i = findViewById<SeekBar>(R.id.seekBar).max * mediaPlayer!!.currentPosition
        Log.e("${i / mediaPlayer!!.duration}% play", "$percent buffer")
        val cur = mediaPlayer!!.currentPosition
        val dur = mediaPlayer!!.duration
        Log.e("DoKouYuTopicTwoActivity", "缓冲更新cur: $cur , dur: $dur")
    }

    /**
     * Rewinds the panel and prepares the same file again so the take can be replayed; isPrepare
     * stays false until that onPrepared.
     */
    override fun onCompletion(mp: MediaPlayer) {
        Log.e(TAG, "onCompletion")
        isPrepare = false
        findViewById<ImageView>(R.id.btn_play).setImageResource(R.mipmap.play_button)
        findViewById<TextView>(R.id.tv_current).text = "00:00:00"
        findViewById<SeekBar>(R.id.seekBar).progress = 0
        initMedia(audioResult)
    }

    /**
     * Enables playback for the loaded take. audio_length_post is the duration truncated to
     * seconds, so 12500 ms gives 12.
     */
    override fun onPrepared(mp: MediaPlayer) {
        isPrepare = true
        findViewById<SeekBar>(R.id.seekBar).isEnabled = true
        findViewById<ImageView>(R.id.btn_play).isEnabled = true
        findViewById<SeekBar>(R.id.seekBar).max = mp.duration
        findViewById<TextView>(R.id.tv_duration).text = getTime(mp.duration)
        audio_length_post = TimeUnit.MILLISECONDS.toSeconds(mp.duration.toLong()).toInt()
        Log.e(TAG, "onPrepared")
        Log.e(TAG, "audio_length_post:$audio_length_post")
        Log.e(TAG, "总长: " + mp.duration)
    }

    /**
     * Formats milliseconds as hours:minutes:seconds. Minutes and seconds are zero-padded to two
     * digits, and hours show 00 when zero and are otherwise unpadded: 75000 gives 00:01:15 and
     * 3723000 gives 1:02:03. durationSecs holds minutes first and seconds afterwards.
     */
    private fun getTime(duration: Int): String? {
        var durationHours = duration / 1000 / 60 / 60
        var durationSecs = duration / 1000 / 60 % 60
        var durationStrs: String? = ""
        durationStrs = if (durationHours == 0) {
            "00"
        } else {
            durationHours.toString()
        }
        durationStrs += ":"
        if (durationSecs == 0) {
            durationStrs += "00"
        } else {
            if (durationSecs.toString().length == 1) {
                // Appending the Int 0 adds the character 0 as padding.
                durationStrs += 0
                durationStrs += durationSecs
            } else {
                durationStrs += durationSecs.toString()
            }
        }
        durationStrs += ":"
        durationSecs = duration / 1000 % 60
        if (durationSecs == 0) {
            durationStrs += "00"
        } else {
            if (durationSecs.toString().length == 1) {
                durationStrs += 0
                durationStrs += durationSecs
            } else {
                durationStrs += durationSecs.toString()
            }
        }
        return durationStrs
    }

    /**
     * Releases the demo sound whenever the screen stops being visible; the answer player is
     * released only in finish.
     */
    override fun onStop() {
        super.onStop()
        MediaManager.release()
    }

    /**
     * Releases the playback player on every finish path, including the back button and question
     * navigation, and ends a recording still in progress.
     */
    override fun finish() {
        super.finish()
        stop()
        timer.cancel()
        recordManager.stop()
    }

    /**
     * Stops timerPlay's thread and with it the one-second task.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerPlay.cancel()
    }

    public override fun onPointerCaptureChanged(hasCapture: Boolean) {}

    /**
     * No action for this callback here.
     */
    override fun rightButton_click(v: View) {}

    companion object {
        /**
         * Log tag for this screen.
         */
        const val TAG = "DoKouYuTopicOneActivity"
    }

    /**
     * Runs after every property initializer above it, so this field is assigned last.
     */
    init {
        appService = RetrofitFactory().createService(AppService::class.java, true, this)
    }
}
