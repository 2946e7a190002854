/*
 * Shows the scoring result for a recorded spoken answer and lets the user replay that recording.
 * On creation it polls the server once a second for the score of the answer named by the "id"
 * extra. When a non-null result arrives, it fills seven score views, builds the summary that
 * forwarding posts, and stops polling. Meanwhile a MediaPlayer is prepared asynchronously from the
 * "answer" extra; onPrepared enables playback, a one-second timer task signals a handler that
 * syncs the seek bar and time label, and onCompletion resets the view and re-prepares the same
 * source. finish releases the player, and onDestroy cancels both timers.
 */
package com.dalletec.ptego.activity

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.dalletec.ptego.BaseActivity
import com.dalletec.ptego.MainActivity
import com.dalletec.ptego.R
import com.dalletec.ptego.net.AppService
import com.dalletec.ptego.net.NetHandleSubscriber
import com.dalletec.ptego.net.Pagination
import com.dalletec.ptego.net.RetrofitFactory
import com.dalletec.ptego.responseBean.AudioScoreBean
import com.dalletec.ptego.responseBean.CreateActionBean
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

/**
 * Implements the three MediaPlayer listener interfaces so the activity itself receives the
 * preparation, buffering and completion callbacks of the player created in onCreate.
 */
class DoKouYuTopicResultActivity : BaseActivity(), MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    private var answerId: String? = null
    private var answer: String? = null
    private var category_id: String? = null
    private val timerGetResult = Timer()
    private var question_title: String? = null
    private var post_content: String? = null
    /**
     * Zero-length array passed as the fourth argument of createAction in postAction.
     */
    private val empty: Array<String?> = arrayOfNulls<String>(0)
    private val appService: AppService = RetrofitFactory().createService(AppService::class.java, true, this)
    private val timer = Timer()
    /**
     * Set true by onPrepared and false by onCompletion; play and the seek-bar release handler only
     * start playback while it is true.
     */
    private var isPrepare: Boolean = false

    // Polls the scoring result every second until it arrives
    private var getResultTask = object : TimerTask() {
        override fun run() {
            // Reads answerId on each tick; onCreate assigns it before this task is scheduled.
            getResult(answerId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_kou_yu_topic_result)
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton).setOnClickListener { finish() }
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).visibility = View.VISIBLE
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).text = "返回题库"
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).setOnClickListener {
            val intent = Intent(this, ExerciseActivity::class.java)
            intent.putExtra("category_id", category_id)
            startActivity(intent)
            finish()
        }
        // The right-button listener above reads category_id only when clicked, so it sees the
        // value assigned here.
        answerId = intent.extras?.getString("id")
        answer = intent.extras?.getString("answer")
        category_id = intent.extras?.getString("category_id")
        question_title = intent.extras?.getString("question_title")
        findViewById<TextView>(R.id.forward).setOnClickListener {
            showProDialog()
            postAction()
        }
        // Play stays disabled until onPrepared; its click handler dereferences mediaPlayer, which
        // is created further down in onCreate.
        findViewById<ImageView>(R.id.btn_play)?.isEnabled = false
        findViewById<ImageView>(R.id.btn_play)?.setOnClickListener(View.OnClickListener {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
                findViewById<ImageView>(R.id.btn_play)!!.setImageResource(R.mipmap.play_button)
            } else {
                play()
                findViewById<ImageView>(R.id.btn_play)!!.setImageResource(R.mipmap.pause_button)
            }
        })
        findViewById<SeekBar>(R.id.seekBar)?.progress = 0
        findViewById<SeekBar>(R.id.seekBar)?.setSecondaryProgress(0)
        findViewById<SeekBar>(R.id.seekBar)?.isEnabled = false
        findViewById<SeekBar>(R.id.seekBar)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(mSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Also fires when the handler sets progress, so the label follows playback as well
                // as dragging.
                findViewById<TextView>(R.id.tv_current)?.setText(getTime(mSeekBar.progress))
            }

            override fun onStartTrackingTouch(mSeekBar: SeekBar) {

            }

            // On release, a playing player jumps to the dragged position, while a prepared but
            // paused one seeks and then starts, switching the icon to pause; before preparation
            // nothing happens.
            override fun onStopTrackingTouch(mSeekBar: SeekBar) {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.seekTo(mSeekBar!!.progress)
                    findViewById<TextView>(R.id.tv_current)!!.setText(getTime(mSeekBar!!.progress))
                } else if (isPrepare) {
                    mediaPlayer!!.seekTo(mSeekBar!!.progress)
                    findViewById<TextView>(R.id.tv_current)!!.setText(getTime(mSeekBar!!.progress))
                    mediaPlayer!!.start()
                    findViewById<ImageView>(R.id.btn_play)!!.setImageResource(R.mipmap.pause_button)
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
        // Progress syncing starts at once, but the task sends nothing until the player is actually
        // playing.
        timer.schedule(timerTask, 0, 1000)
        init(answer)
        setActivityTitle("得分详情")
        // The dialog stays up until getResult gets a non-null result, an HTTP error, or an API
        // error other than the in-progress message.
        showProDialog("正在评测，请稍后~")
        timerGetResult.schedule(getResultTask, 0, 1000)
    }

    private fun postAction() {
        // post_content is only set by a successful getResult, so forwarding before the score
        // arrives sends it as null.
        manageRpcCall(appService.createAction("1",
                question_title, post_content, empty, answer), object : NetHandleSubscriber<CreateActionBean>() {
            override fun onSuccess(t: CreateActionBean?, pagination: Pagination?) {
                super.onSuccess(t, pagination)
                dissmissProDialog()
                showToast("转发成功~")
                val intent = Intent(this@DoKouYuTopicResultActivity, MainActivity::class.java)
                intent.putExtra("select", "2")
                startActivity(intent)
            }

            override fun onApiError(message: String?) {
                super.onApiError(message)
                dissmissProDialog()
            }

            override fun onError(t: Throwable?) {
                super.onError(t)
                dissmissProDialog()
            }
        })
    }

    private fun getResult(answerId: String?) {
        manageRpcCall(appService.getAudioResult(answerId), object : NetHandleSubscriber<AudioScoreBean>(){
            override fun onSuccess(t: AudioScoreBean?, pagination: Pagination?) {
                super.onSuccess(t, pagination)
                // A null body leaves the timer running, so the next tick polls again.
                if (t != null) {
                    dissmissProDialog()
                    findViewById<TextView>(R.id.overall).text = t.chivox_result.overall
                    findViewById<TextView>(R.id.integrity).text = t.chivox_result.integrity
                    findViewById<TextView>(R.id.pron).text = t.chivox_result.pron
                    findViewById<TextView>(R.id.fluency).text = t.chivox_result.fluency
                    findViewById<TextView>(R.id.rhythm).text = t.chivox_result.rhythm
                    findViewById<TextView>(R.id.rank).text = t.chivox_result.rank
                    findViewById<TextView>(R.id.precision).text = t.chivox_result.precision
                    // Labels and values are concatenated without separators, so an overall of 80
                    // and integrity of 90 produce the first label, 80, the second label, 90 in one
                    // run of text.
                    post_content = "总分：" + t.chivox_result.overall +
                            "完整度得分：" + t.chivox_result.integrity +
                            "准确度得分：" + t.chivox_result.pron +
                            "流利度得分：" + t.chivox_result.fluency +
                            "韵律性得分：" + t.chivox_result.rhythm
                    // Stops further polling; cancelling again in onDestroy is harmless because
                    // Timer allows repeated cancel calls.
                    timerGetResult.cancel()
                    System.gc()
                }
            }

            override fun onApiError(message: String) {
                super.onApiError(message)
                // The server signals an unfinished evaluation with this exact message, so the
                // dialog stays up while polling continues; other API errors hide the dialog.
                if (message != "正在评测中，请稍后") dissmissProDialog()
            }

            override fun onHttpError(message: String) {
                super.onHttpError(message)
                dissmissProDialog()
            }
        })
    }

    override fun rightButton_click(v: View) {
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Timer threads keep running until cancelled, so both are stopped along with the activity.
        timer.cancel()
        timerGetResult.cancel()
    }

    /**
     * Created in onCreate and nulled by stop through finish; everything except the timer task and
     * handler uses !! on it.
     */
    var mediaPlayer: MediaPlayer? = null

    /**
     * Runs on the timer thread once a second and only signals the handler, which touches the
     * views, while audio plays and the seek bar is not being pressed.
     */
    var timerTask = object : TimerTask() {
        override fun run() {
            // Read once: finish releases and nulls the player on the main thread, and isPlaying
            // throws once it is released.
            val player = mediaPlayer ?: return
            try {
                if (player.isPlaying && !findViewById<SeekBar>(R.id.seekBar)!!.isPressed) {
                    handler.sendEmptyMessage(0)
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Every message is handled the same way, whatever its what value.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Progress is in milliseconds because onPrepared sets max to the duration in
            // milliseconds. finish may have released the player after this message was sent.
            if (mediaPlayer == null) return
            findViewById<SeekBar>(R.id.seekBar)!!.progress = mediaPlayer!!.currentPosition
            findViewById<TextView>(R.id.tv_current)!!.setText(getTime(findViewById<SeekBar>(R.id.seekBar)!!.progress))
        }
    }

    private fun play() {
        if (isPrepare) {
            // Resumes from the paused position; after completion isPrepare stays false until the
            // preparation that onCompletion starts has finished.
            mediaPlayer!!.start()
        }
    }

    fun init(url: String?) {
        try {
            // reset returns the player to the idle state so setDataSource is allowed again, which
            // lets onCompletion reuse the same instance.
            mediaPlayer!!.reset()
            mediaPlayer!!.setDataSource(url)
            // onPrepared runs when asynchronous preparation ends; if any exception below is
            // caught, it never runs and play stays disabled.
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


    private fun stop() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    /**
     * Releases the player and sets it to null; the timer task and the handler check for null
     * before using it.
     */
    override fun finish() {
        super.finish()
        stop()
    }

    override fun onPrepared(mp: MediaPlayer) {
        isPrepare = true
        findViewById<SeekBar>(R.id.seekBar)!!.isEnabled = true
        findViewById<ImageView>(R.id.btn_play)!!.isEnabled = true
        // The max is the duration in milliseconds, so progress values pass straight to seekTo and
        // match currentPosition.
        findViewById<SeekBar>(R.id.seekBar)!!.max = mp.duration
        findViewById<TextView>(R.id.tv_duration)!!.setText(getTime(mp.duration))
        Log.e("DoTingLiTopicOne", "onPrepared")
        Log.e("DoTingLiTopicOne", "总长: " + mp.duration)
    }

    override fun onCompletion(mp: MediaPlayer) {
        Log.e("DoTingLiTopicOne", "onCompletion")
        // Clearing the flag blocks play and seek-to-start until init below finishes preparing
        // again, though the bar and button remain enabled.
        isPrepare = false
        findViewById<ImageView>(R.id.btn_play)!!.setImageResource(R.mipmap.play_button)
        findViewById<TextView>(R.id.tv_current)!!.setText("00:00:00")
        findViewById<SeekBar>(R.id.seekBar)!!.progress = 0
        init(answer)
    }

    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
        // Scales the buffered percentage to the millisecond range: 50 percent of a 120000 max
        // gives a secondary progress of 60000.
        findViewById<SeekBar>(R.id.seekBar)!!.secondaryProgress = percent * (findViewById<SeekBar>(R.id.seekBar)!!.max) / 100
        Log.e((findViewById<SeekBar>(R.id.seekBar)!!.max * mediaPlayer!!.currentPosition / mediaPlayer!!.duration).toString() + "% play", percent.toString() + " buffer")
        Log.e("DoTingLiTopicOne", "缓冲更新cur: " + mediaPlayer!!.currentPosition + " , dur: " + mediaPlayer!!.duration)
    }

    /**
     * Hours are not zero-padded unless they are zero: 3725000 ms gives dur 3725, hour 1, minute 62
     * % 60 = 2 and second 5, so the result is "1:02:05".
     */
    private fun getTime(duration: Int): String {
        val dur = duration / 1000
        val hour = dur / 3600
        val hourStr = if (hour == 0) "00" else hour.toString()
        val minute = dur / 60 % 60
        val minutStr = if (minute == 0) "00" else minute.toString()
        val minutStrFinish = if (minutStr.length == 1) "0$minutStr" else minutStr
        val second = dur % 60
        val secondStr = if (second == 0) "00" else second.toString()
        val secondStrFinish = if (secondStr.length == 1) "0$secondStr" else secondStr
        return "$hourStr:$minutStrFinish:$secondStrFinish"
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

    companion object {
        const val TAG = "DoKouYuTopicResult"
    }
}
