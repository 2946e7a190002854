/*
 * Builds a post from a title, content text, up to nine photos and an optional recorded voice clip,
 * then sends it through AppService. Photos picked into the sortable grid are compressed, and the
 * paths of the compressed copies are kept in postImgs in the same order as the grid. Tapping post
 * uploads each photo, counts the finished uploads and posts CreateActionEvent once all are done,
 * and the createAction subscriber then creates the post with the returned URLs. A recording runs
 * under a 10 second countdown, and the finished file is loaded into a MediaPlayer for replay and
 * uploaded through RecordEndEvent, so its URL ends up in audioCommit. A one second Timer and a
 * main-thread Handler keep the seek bar and time label in step with playback.
 */
package com.dalletec.ptego.activity

import android.Manifest
import android.content.Intent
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.dalletec.ptego.BaseActivity
import com.dalletec.ptego.DalletecApplication
import com.dalletec.ptego.R
import com.dalletec.ptego.event.CreateActionEvent
import com.dalletec.ptego.event.NewsSuccessEvent
import com.dalletec.ptego.event.RecordEndEvent
import com.dalletec.ptego.net.AppService
import com.dalletec.ptego.net.NetHandleSubscriber
import com.dalletec.ptego.net.Pagination
import com.dalletec.ptego.net.RetrofitFactory
import com.dalletec.ptego.responseBean.CreateActionBean
import com.dalletec.ptego.responseBean.UploadAudioBean
import com.dalletec.ptego.responseBean.UploadPicBean
import com.dalletec.ptego.util.FileUtils
import com.dalletec.ptego.util.LogUtils
import com.permissionx.guolindev.PermissionX
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zxy.tiny.callback.FileBatchCallback

import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import me.xfans.lib.voicewaveview.VoiceWaveView

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the grid's delegate, as the batch-compression callback and as the player's buffering,
 * completion and prepared listener, so these callbacks all land here and share the fields below.
 */
class PostNewsActivity : BaseActivity(), BGASortableNinePhotoLayout.Delegate, FileBatchCallback,
    MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private val appService: AppService
    var handler: Handler
    private var isPrepare = false
    /**
     * Counts finished photo uploads, successful or not; it is reset on every post tap and compared
     * with postImgs.size to detect the last one.
     */
    var resultNum = 0
    /**
     * URLs returned by successful photo uploads, in the order the responses arrive.
     */
    val resultImg = ArrayList<String>()
    /**
     * Local paths of the compressed photos, one per grid item and kept at the same positions as
     * the grid so that index-based removes and moves stay aligned.
     */
    val postImgs = ArrayList<String>()
    /**
     * Stays true only while no photo upload of the current post attempt has failed; it travels in
     * CreateActionEvent to decide whether the post is created.
     */
    var flag = true
    /**
     * Empty image list sent to createAction when the post has no photos.
     */
    private val empty = arrayOf<String>()
    /**
     * Both permissions are requested together before recording starts.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    )

    override fun onPointerCaptureChanged(hasCapture: Boolean) {}

    override fun rightButton_click(v: View) {}

    companion object {
        const val TAG = "PostNewsActivity"
        /**
         * Request codes passed to startActivityForResult; onActivityResult uses RC_CHOOSE_PHOTO
         * and RC_PHOTO_PREVIEW to tell the picker result from the preview result.
         */
        private const val PRC_PHOTO_PICKER: Int = 1
        private const val RC_CHOOSE_PHOTO: Int = 1
        private const val RC_PHOTO_PREVIEW: Int = 2

        /**
         * Joins the items with commas and no trailing comma: ["a","b"] appends "a", then "," and
         * then "b" before i reaches size 2, giving "a,b". An empty list returns "" before the
         * loop.
         */
        fun arrayToStrWithComma(needChange: ArrayList<String>): String {
            val sb = StringBuffer()
            var i = 0
            val len = needChange.size - 1
            if (len < 0) {
                return sb.toString()
            }
            while (true) {
                sb.append(needChange[i])
                if (++i == needChange.size) {
                    break
                }
                sb.append(",")
                if (i > len) return sb.toString()
            }
            return sb.toString()
        }
    }

    private var recordFlag = false
    private val recordManager: RecordManager
    private val timer: CountDownTimer
    /**
     * Absolute path of the last recording, which onCompletion loads again for replay.
     */
    private var audioResult: String? = null
    /**
     * URL of the uploaded voice clip; it stays "" until an audio upload succeeds, and both
     * createAction calls send whatever it holds at that moment.
     */
    private var audioCommit = ""
    private val audioResultArray: ArrayList<String> = ArrayList()
    /**
     * Runs timerTask on its own background thread; onDestroy cancels it.
     */
    private val timerPlay = Timer()

    init {
        appService = RetrofitFactory().createService(AppService::class.java, true, this)
        recordManager = RecordManager.getInstance()
        // Created while the activity is constructed on the main thread, so handleMessage runs
        // there and may touch views. It copies the player position, in milliseconds, into the seek
        // bar and the time label, and it does nothing once the player has been released and set to
        // null.
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                val player = mediaPlayer ?: return
                findViewById<SeekBar>(R.id.seekBar).progress = player.currentPosition
                findViewById<TextView>(R.id.tv_current).text =
                    getTime(findViewById<SeekBar>(R.id.seekBar).progress)
            }
        }
        // Caps a recording at 10 seconds: it ticks every 1000 ms and shows the whole seconds left,
        // so 7400 ms remaining shows 7.
        timer = object : android.os.CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.time_text).text =
                    "倒计时:" + millisUntilFinished / 1000 + "秒"
            }

            // Stops the recorder in either branch. RecordManager then delivers the file to the
            // result listener set in initRecord, which prepares playback and starts the upload.
            override fun onFinish() {
                if (recordFlag) {
                    recordFlag = false
                    findViewById<LinearLayout>(R.id.wave).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.replay).visibility = View.GONE
                    findViewById<ImageView>(R.id.upload_audio_action).visibility = View.VISIBLE
                    audioResult = ""
                    recordManager.stop()
                } else {
                    // Normal end of a recording: hides the wave, shows the replay controls and
                    // shows the record button again so a new take can be made.
                    findViewById<LinearLayout>(R.id.wave).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.replay).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.upload_audio_action).visibility = View.VISIBLE
                    recordManager.stop()
                }
            }
        }
    }

    /**
     * Must run before the record button is used. It sets the result listener, WAV output, the
     * directory, a 16000 Hz sample rate and 16-bit PCM encoding.
     */
    private fun initRecord() {
        LogUtils.d("wuR", "START")
        recordManager.init(DalletecApplication.getInstance(), false)
        // Called with the finished recording. It remembers the path, prepares the player on it and
        // posts RecordEndEvent so that uploadAudioAction uploads it; no event is posted for an
        // empty path.
        recordManager.setRecordResultListener { result ->
            LogUtils.d("wuR", result.absolutePath)
            audioResult = result.absolutePath
            initMedia(audioResult)
            if (!audioResult.isNullOrEmpty()) {
                EventBus.getDefault()
                    .post(RecordEndEvent(audioResult))
            }
        }
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV)
        // Recordings go under external storage, in Record/com.dalletec.igcse/, for example
        // /storage/emulated/0/Record/com.dalletec.igcse/.
        val recordDir = String.format(
            Locale.getDefault(),
            "%s/Record/" + "com.dalletec.igcse" + "/",
            Environment.getExternalStorageDirectory().absolutePath
        )
        Log.d(TAG, "initRecord: " + recordDir)
        recordManager.changeRecordDir(recordDir)
        // Each setter is applied to the current recordConfig and passed back through
        // changeRecordConfig, so the two calls build on each other.
        recordManager.changeRecordConfig(recordManager.recordConfig.setSampleRate(16000))
        recordManager.changeRecordConfig(recordManager.recordConfig.setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT))
    }

    /**
     * Resets the player and prepares the file asynchronously; onPrepared fires when it is ready.
     * Nothing happens while the player is null, and player errors are only printed, which leaves
     * playback disabled.
     */
    private fun initMedia(filePath: String?) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer!!.reset()
                mediaPlayer!!.setDataSource(filePath)
                mediaPlayer!!.prepareAsync()
            }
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_news1)
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)?.visibility = View.VISIBLE
        setActivityTitle("发布动态")
        // Sets up the bars of the wave shown during recording and starts its animation.
        findViewById<VoiceWaveView>(R.id.voiceWaveView)?.apply {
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
        // The grid holds at most 9 photos, can be edited and reordered, shows a plus tile and
        // reports clicks to this activity.
        findViewById<BGASortableNinePhotoLayout>(R.id.nine)?.setMaxItemCount(9)
        findViewById<BGASortableNinePhotoLayout>(R.id.nine)?.setEditable(true)
        findViewById<BGASortableNinePhotoLayout>(R.id.nine)?.setPlusEnable(true)
        findViewById<BGASortableNinePhotoLayout>(R.id.nine)?.setDelegate(this)
        // initView binds the buttons, initRecord configures the recorder and initAudioPlayer
        // creates the player that the record result listener later loads.
        initView()
        initRecord()
        initAudioPlayer()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton).setOnClickListener {
            finish()
        }
        // Ends the recording early by running the finish step at once, the same one the countdown
        // runs after 10 seconds.
        findViewById<ImageView>(R.id.queren).setOnClickListener {
            recordFlag = false
            timer.onFinish()
        }
        // Both title and content must be non-empty. With photos, every photo is uploaded first and
        // the post is created from CreateActionEvent; without photos the post is created at once.
        findViewById<TextView>(R.id.post).setOnClickListener {
            resultNum = 0
            flag = true
            val title = findViewById<EditText>(R.id.title1).text.toString()
            if (title.isNotEmpty()) {
                val content = findViewById<EditText>(R.id.content).text.toString()
                if (content.isNotEmpty()) {
                    // Every upload callback increments resultNum, so the event is posted exactly
                    // once, after the last response. For example, with 3 photos and one failure,
                    // the third callback brings resultNum to 3 and posts CreateActionEvent(false).
                    if (postImgs.size != 0) {
                        resultImg.clear()
                        showProDialogMsg("正在发布，请稍后。。。")
                        postImgs.forEach {
                            Log.d(TAG, "需要上传的图片：" + postImgs.indexOf(it).toString() + it)
                            val file = File(it)
                            val requestFile =
                                RequestBody.create(MediaType.parse("multipart/form-data"), file)
                            // MultipartBody.Part is used to send also the actual filename
                            val body = MultipartBody.Part.createFormData(
                                "file",
                                file.getName(),
                                requestFile
                            )
                            // Each photo is sent as multipart field "file" under its own file
                            // name; the uploads run independently and may finish in any order.
                            manageRpcCall(appService.uploadPic(body),
                                object : NetHandleSubscriber<UploadPicBean>() {
                                    // Adds the returned URL; the CreateActionEvent check runs
                                    // after the increment, so it sees the count including this
                                    // upload.
                                    override fun onSuccess(t: UploadPicBean?, pagination: Pagination) {
                                        super.onSuccess(t, pagination)
                                        resultImg.add(t!!.url)
                                        Log.d(TAG, "resultImg: " + resultImg)
                                        Log.d(TAG, "resultNum: " + resultNum)
                                        resultNum++
                                        if (resultNum == postImgs.size) {
                                            EventBus.getDefault().post(CreateActionEvent(flag))
                                        }
                                    }

                                    // Marks the attempt as failed before the final check, so the
                                    // event carries false; the failing local path goes to the
                                    // dialog so the user can remove that photo.
                                    override fun onApiError(message: String) {
                                        super.onApiError(message)
                                        resultNum++
                                        flag = false
                                        ShowPicDialogNoQuit(message + "请删除后重新选择", "确定", it)
                                        if (resultNum == postImgs.size) {
                                            EventBus.getDefault().post(CreateActionEvent(flag))
                                        }
                                    }

                                    override fun onHttpError(message: String) {
                                        super.onHttpError(message)
                                        resultNum++
                                        flag = false
                                        ShowPicDialogNoQuit(message + "请删除后重新选择", "确定", it)
                                        if (resultNum == postImgs.size) {
                                            EventBus.getDefault().post(CreateActionEvent(flag))
                                        }
                                    }
                                }
                            )
                        }
                    } else {
                        // Creates the post with no images and the current audio URL; the title and
                        // content are trimmed of spaces and control characters at both ends.
                        manageRpcCall(
                            appService.createAction(
                                "1", title.trim { it <= ' ' }, content.trim { it <= ' ' },
                                empty, audioCommit
                            ),
                            object : NetHandleSubscriber<CreateActionBean>() {
                                override fun onSuccess(data: CreateActionBean?, pagination: Pagination) {
                                    super.onSuccess(data, pagination)
                                    dissmissProDialog()
                                    showToast("帖子创建成功~")
                                    finish()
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
                } else {
                    showToast("标题和内容必须完整才能提交！")
                }
            } else {
                showToast("标题和内容必须完整才能提交！")
            }
        }
        findViewById<ImageView>(R.id.upload_audio_action).setOnClickListener {
            // Recording starts only when both storage and record-audio permissions are granted;
            // otherwise the denied ones are listed in a toast.
            PermissionX.init(this)
                .permissions(*permissions)
                .onExplainRequestReason { scope, deniedList, _ ->
                    val message = "答题功能需要同时开启录音和存储权限，如需答题请允许访问权限。"
                    scope.showRequestReasonDialog(deniedList, message, "去申请", "取消")
                }
                .onForwardToSettings { scope, deniedList ->
                    val message =
                        "由于您之前选择拒绝录音和存储权限中的一项或几项且不再询问，故您需要去应用程序设置当中手动开启被您拒绝的权限才可以使用答题功能。"
                    scope.showForwardToSettingsDialog(deniedList, message, "去开启", "取消")
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        findViewById<LinearLayout>(R.id.wave).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.upload_audio_action).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.replay).visibility = View.GONE
                        // The countdown and the recorder start together, so onFinish stops the
                        // recorder 10 seconds later.
                        timer.start()
                        recordManager.start()
                    } else {
                        Toast.makeText(
                            this,
                            "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the periodic task before the player goes away; with the player set to null,
        // timerTask and the handler return early.
        timerPlay.cancel()
        // release() suits every state, stop() does not: without a recording the player is idle.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    //音频播放器
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Runs every second on the Timer thread and asks the handler to refresh the UI only while
     * audio plays and the user is not dragging the seek bar.
     */
    private var timerTask: TimerTask = object : TimerTask() {
        override fun run() {
            if (mediaPlayer == null) return
            if (mediaPlayer!!.isPlaying && !findViewById<SeekBar>(R.id.seekBar).isPressed) {
                handler.sendEmptyMessage(0) // 发送消息
            }
        }
    }

    /**
     * The play button and seek bar start disabled and are enabled in onPrepared, once a recording
     * has been loaded.
     */
    private fun initAudioPlayer() {
        findViewById<ImageView>(R.id.btn_play).isEnabled = false
        findViewById<ImageView>(R.id.btn_play).setOnClickListener {
            // Toggles between pause and play and swaps the icon; play() starts only a prepared
            // player.
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
                findViewById<ImageView>(R.id.btn_play).setImageResource(R.mipmap.play_button)
            } else {
                play()
                findViewById<ImageView>(R.id.btn_play).setImageResource(R.mipmap.pause_button)
            }
        }

        //音频控制器
        findViewById<SeekBar>(R.id.seekBar).progress = 0
        findViewById<SeekBar>(R.id.seekBar).secondaryProgress = 0
        findViewById<SeekBar>(R.id.seekBar).isEnabled = false
        // The progress is in milliseconds because onPrepared sets max to the duration, so getTime
        // can format it directly.
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                mSeekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                findViewById<TextView>(R.id.tv_current).text = getTime(mSeekBar.progress)
            }

            override fun onStartTrackingTouch(mSeekBar: SeekBar) {
            }

            // Seeks after a drag. If the player is paused but prepared, the drag also resumes
            // playback from the new position.
            override fun onStopTrackingTouch(mSeekBar: SeekBar) {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.seekTo(mSeekBar.progress)
                    findViewById<TextView>(R.id.tv_current).text = getTime(mSeekBar.progress)
                } else {
                    if (isPrepare) {
                        mediaPlayer!!.seekTo(mSeekBar.progress)
                        findViewById<TextView>(R.id.tv_current).text = getTime(mSeekBar.progress)
                        mediaPlayer!!.start()
                        findViewById<ImageView>(R.id.btn_play).setImageResource(R.mipmap.pause_button)
                    }
                }
            }
        })

        //音频播放准备
        try {
            // The player is created here with its listeners before any recording exists; initMedia
            // later loads each file into this instance.
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.setOnBufferingUpdateListener(this)
            mediaPlayer!!.setOnPreparedListener(this)
            mediaPlayer!!.setOnCompletionListener(this)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        //计时器
        timerPlay.schedule(timerTask, 0, 1000)
    }

    /**
     * Does nothing until onPrepared has set isPrepare, and onCompletion clears it again until the
     * file is prepared once more.
     */
    private fun play() {
        if (isPrepare) {
            mediaPlayer!!.start()
        }
    }

    /**
     * Stops and releases the player and clears the field, after which initMedia and the timer task
     * do nothing.
     */
    fun stop() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    /**
     * Formats milliseconds as hours:minutes:seconds. 3725000 ms gives s=3725, hour 1, min 2 and s
     * 5, so "1:02:05"; minutes and seconds are padded to two digits, and only a zero hour becomes
     * "00", so 45000 gives "00:00:45".
     */
    private fun getTime(duration: Int): String {
        var s: Int = duration / 1000
        val hour = s / 3600
        s %= 3600
        val min = s / 60
        s %= 60
        var sh: String = if (hour != 0) hour.toString() else "00"
        var sm: String = if (min != 0) min.toString() else "00"
        if (sm.length == 1) sm = "0$sm"
        var ss: String = if (s != 0) s.toString() else "00"
        if (ss.length == 1) ss = "0$ss"
        return "$sh:$sm:$ss"
    }

    /**
     * Uploads the recording as multipart field "file" and, on success, stores the returned URL in
     * audioCommit for the next createAction call. Every outcome closes the upload dialog.
     */
    @Throws(UnsupportedEncodingException::class)
    private fun uploadAudio(path: String) {
        Log.d(TAG, "需要上传的音频地址：" + "audioPath")
        showProDialogUpload()
        val file = File(path)
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The file name is URL-encoded as UTF-8, which is what the declared
        // UnsupportedEncodingException comes from.
        val body = MultipartBody.Part.createFormData(
            "file",
            URLEncoder.encode(file.getName(), "UTF-8"),
            requestFile
        )
        manageRpcCall(
            appService.uploadAudio(body),
            object : NetHandleSubscriber<UploadAudioBean>() {
                override fun onSuccess(t: UploadAudioBean, pagination: Pagination) {
                    super.onSuccess(t, pagination)
                    Log.d(TAG, "上传完成的音频地址：" + t.url)
                    audioCommit = t.url
                    dissmissProDialog()
                }

                override fun onApiError(message: String) {
                    super.onApiError(message)
                    Log.d(TAG, "onApiError---->$message")
                    dissmissProDialog()
                }

                override fun onHttpError(message: String) {
                    super.onHttpError(message)
                    Log.d(TAG, "onHttpError---->$message")
                    dissmissProDialog()
                }
            }
        )
    }

    /**
     * Receives RecordEndEvent on the main thread and uploads the recorded file.
     */
    @Throws(UnsupportedEncodingException::class)
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun uploadAudioAction(event: RecordEndEvent) {
        uploadAudio(event.audioResult)
    }

    /**
     * Runs on the main thread after the last photo upload has reported back. It copies resultImg
     * into an array of the same size, which is empty when resultImg is empty.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun createAction(event: CreateActionEvent) {
        val resultImgArray = arrayOfNulls<String>(resultImg.size)
        var i = 0
        val len = resultImg.size - 1
        if (len >= 0) {
            while (true) {
                resultImgArray[i] = resultImg[i]
                if (++i > len) {
                    break
                }
            }
        }
        // The post is created only when no image upload failed. On a false flag only the progress
        // dialog closes, and the user has to fix the photos and tap post again.
        if (event.flag) {
            val title1 = findViewById<EditText>(R.id.title1)?.text.toString()
            val content1 = findViewById<EditText>(R.id.content).text.toString()
            manageRpcCall(
                appService.createAction(
                    "1", title1.trim { it <= ' ' }, content1.trim { it <= ' ' },
                    resultImgArray, audioCommit
                ),
                object : NetHandleSubscriber<CreateActionBean>() {
                    // Besides closing this screen, success posts NewsSuccessEvent for whoever
                    // subscribes to it.
                    override fun onSuccess(data: CreateActionBean?, pagination: Pagination) {
                        super.onSuccess(data, pagination)
                        dissmissProDialog()
                        EventBus.getDefault().post(
                            NewsSuccessEvent()
                        )
                        showToast("帖子创建成功~")
                        finish()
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
        } else {
            dissmissProDialog()
        }
    }

    override fun onNinePhotoItemExchanged(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout,
        fromPosition: Int,
        toPosition: Int,
        models: java.util.ArrayList<String>
    ) {
        // Mirrors the grid's drag in postImgs: [a,b,c] moved from 0 to 2 becomes [b,c] after the
        // removal and [b,c,a] after the insert.
        postImgs.add(toPosition, postImgs.removeAt(fromPosition))
    }

    override fun onClickAddNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout,
        view: View,
        position: Int,
        models: java.util.ArrayList<String>
    ) {
        Log.d(TAG, "onClickAddNinePhotoItem: ")
        choicePhotoWrapper()
    }

    override fun onClickDeleteNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout,
        view: View,
        position: Int,
        model: String,
        models: java.util.ArrayList<String>
    ) {
        // Removes the same position from the grid and from postImgs so the two stay aligned; the
        // size check skips postImgs when it is empty.
        findViewById<BGASortableNinePhotoLayout>(R.id.nine).removeItem(position)
        if (postImgs.size > 0) {
            postImgs.removeAt(position)
        }
    }

    override fun onClickNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout,
        view: View,
        position: Int,
        model: String,
        models: java.util.ArrayList<String>
    ) {
        // Opens a preview of all grid photos at the tapped position, with all of them selected;
        // the returned selection is handled under RC_PHOTO_PREVIEW.
        val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.IntentBuilder(this)
            .previewPhotos(models) // 当前预览的图片路径集合
            .selectedPhotos(models) // 当前已选中的图片路径集合
            .maxChooseCount(findViewById<BGASortableNinePhotoLayout>(R.id.nine).getMaxItemCount()) // 图片选择张数的最大值
            .currentPosition(position) // 当前预览图片的索引
            .isFromTakePhoto(false) // 是否是拍完照后跳转过来
            .build()
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW)
    }


    /**
     * Requests storage and camera permissions and then opens the picker, letting the user choose
     * only as many photos as the grid still has room for.
     */
    private fun choicePhotoWrapper() {
        val perms = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )

        PermissionX.init(this)
            .permissions(*perms)
            .onExplainRequestReason { scope, deniedList, _ ->
                val message = "添加图片需要申请存储和相机权限，请您同意必要的权限"
                scope.showRequestReasonDialog(deniedList, message, "去申请", "取消")
            }
            .onForwardToSettings { scope, deniedList ->
                val message = "由于您拒绝了添加图片所必需的权限申请，您需要去应用程序设置当中手动开启存储和相机权限"
                scope.showForwardToSettingsDialog(deniedList, message, "去开启", "取消")
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    // With 4 photos already in the grid, the picker allows 9 - 4 = 5 more; taken
                    // photos are stored in BGAPhotoPickerTakePhoto under external storage.
                    val photoPickerIntent = BGAPhotoPickerActivity.IntentBuilder(this)
                        .cameraFileDir(
                            File(
                                Environment.getExternalStorageDirectory(),
                                "BGAPhotoPickerTakePhoto"
                            )
                        ) // 拍照后照片的存放目录
                        .maxChooseCount(
                            findViewById<BGASortableNinePhotoLayout>(R.id.nine).getMaxItemCount() - findViewById<BGASortableNinePhotoLayout>(
                                R.id.nine
                            ).getItemCount()
                        ) // 图片选择张数的最大值
                        .selectedPhotos(null) // 当前已选中的图片路径集合
                        .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                        .build()
                    startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO)
                } else {
                    Toast.makeText(
                        this,
                        "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            // The originals are added to the grid at once, while postImgs only grows when
            // compression reports back in callback, so the grid can briefly hold more items than
            // postImgs.
            findViewById<BGASortableNinePhotoLayout>(R.id.nine).addMoreData(
                BGAPhotoPickerActivity.getSelectedPhotos(data)
            )
            Log.d(TAG, "onActivityResult: 得到返回数据")
            showProDialog()
            try {
                // Compresses the chosen photos and reports to this activity's callback; an
                // IOException is routed into the same callback as a failure so the grid is trimmed
                // and the dialog closes.
                FileUtils.compressPicList(
                    BGAPhotoPickerActivity.getSelectedPhotos(data),
                    this,
                    this
                )
            } catch (e: IOException) {
                e.printStackTrace()
                callback(false, null, e)
            }

        } else if (requestCode == RC_PHOTO_PREVIEW) {
            // postImgs follows the grid by position, so it keeps the compressed copies of the
            // photos still selected, in their new order.
            val nine = findViewById<BGASortableNinePhotoLayout>(R.id.nine)
            val selected = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data)
            // For example, grid [p1,p2,p3] with postImgs [c1,c2,c3] and a selection of [p3,p1]
            // keeps [c3,c1].
            val kept = selected.map { postImgs[nine.data.indexOf(it)] }
            postImgs.clear()
            postImgs.addAll(kept)
            nine.data = selected
        }
    }

    //音频播放器补充方法

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        // Scales the buffer percentage to the seek bar: with max 30000 ms and 50 percent, the
        // secondary progress becomes 15000.
        findViewById<SeekBar>(R.id.seekBar).secondaryProgress = findViewById<SeekBar>(R.id.seekBar).max * percent / 100
        // The duration is 0 while the player prepares again after completion.
        if (mediaPlayer!!.duration > 0) {
            val per = findViewById<SeekBar>(R.id.seekBar).max * mediaPlayer!!.currentPosition / mediaPlayer!!.duration
            Log.e("$per% play", "$percent buffer")
        }
        Log.e(
            TAG,
            "缓冲更新" + "cur: " + mediaPlayer!!.currentPosition + " , dur: " + mediaPlayer!!.duration
        )
    }

    /**
     * Resets the controls to the start and loads the same recording again, because replaying needs
     * a fresh prepare before play() is allowed to start.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        Log.e(TAG, "onCompletion")
        isPrepare = false
        findViewById<ImageView>(R.id.btn_play).setImageResource(R.mipmap.play_button)
        findViewById<TextView>(R.id.tv_current).text = "00:00:00"
        findViewById<SeekBar>(R.id.seekBar).progress = 0
        initMedia(audioResult)
    }

    override fun onPrepared(mp: MediaPlayer?) {
        isPrepare = true
        findViewById<SeekBar>(R.id.seekBar).isEnabled = true
        findViewById<ImageView>(R.id.btn_play).isEnabled = true
        // Seek bar max is the duration in milliseconds, which is the unit that the handler, the
        // listener and getTime all use.
        findViewById<SeekBar>(R.id.seekBar).max = mp!!.duration
        findViewById<TextView>(R.id.tv_duration).text = getTime(mp.duration)
        Log.e(TAG, "onPrepared")
        Log.e(TAG, "总长: " + mp.duration)
    }

    /**
     * Receives the paths of the compressed copies, in the order the photos were picked, and
     * appends them to postImgs so they match the grid items added in onActivityResult.
     */
    override fun callback(
        isSuccess: Boolean,
        outfiles: Array<out String>?,
        t: Throwable?
    ) {
        if (isSuccess) {
            if (outfiles!!.isNotEmpty()) {
                var i = 0
                val length = outfiles.size - 1
                if (length < 0) {
                } else {
                    while (true) {
                        postImgs.add(outfiles.get(i))
                        // A compressed copy whose size, as reported by getFileOrFilesSize with
                        // argument 3, is above 2.0 opens a dialog that asks the user to remove
                        // that photo; the path is still added to postImgs so the positions stay
                        // aligned.
                        if (FileUtils.getFileOrFilesSize(outfiles.get(i), 3) > 2.0) {
                            ShowPicDialogNoQuit(
                                ("图片过大，请删除后重新选择"),
                                ("确定"), outfiles.get(i)
                            )
                        }
                        if (i == length) {
                            break
                        }
                        i++
                    }
                }
                Log.d(TAG, "postImgs---->" + postImgs)
            }
        } else {
            // Photos without a compressed copy are not uploaded, so they leave the grid too, which
            // keeps the grid and postImgs in step by position.
            val nine = findViewById<BGASortableNinePhotoLayout>(R.id.nine)
            // Removes the trailing grid items that have no compressed copy. With 2 photos already
            // present and 3 picked, the grid holds 5 and postImgs 2, so index 2 is removed three
            // times.
            while (nine.itemCount > postImgs.size) {
                nine.removeItem(postImgs.size)
            }
        }

        // Closes the dialog opened in onActivityResult, on success and on failure alike.
        dissmissProDialog()
    }
}
