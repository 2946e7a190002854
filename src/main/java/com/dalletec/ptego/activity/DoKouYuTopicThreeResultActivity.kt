/*
 * Shows a score-detail screen from intent extras, and when the flag extra is "1" streams the
 * answer URL through a MediaPlayer with a play button, a seek bar and elapsed and total time
 * labels. Otherwise the answer is shown as text. The activity is the player's prepared, buffering
 * and completion listener, and the controls stay disabled until preparation succeeds. A one-second
 * Timer posts to a main-thread Handler that moves the seek bar while audio plays. Completion
 * re-prepares the same URL for replay, and finish releases the player.
 */
package com.dalletec.ptego.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaPlayer.OnBufferingUpdateListener
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnPreparedListener
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.SeekBar
import com.dalletec.ptego.BaseActivity
import com.dalletec.ptego.R
import com.dalletec.ptego.net.AppService
import com.dalletec.ptego.net.RetrofitFactory
import kotlinx.android.synthetic.main.activity_do_kou_yu_topic_three_result.*
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class DoKouYuTopicThreeResultActivity : BaseActivity(),
        OnBufferingUpdateListener, OnCompletionListener,
        OnPreparedListener {


    private val appService: AppService =
            RetrofitFactory().createService(AppService::class.java, true, this)

    private var answerId: String? = null
    private var flag: String? = null
    private var detail: String? = null
    private val timer = Timer()
    private var isPrepare = false

    private var category_id: String? = null
    private var answer: String? = null


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_kou_yu_topic_three_result)

        if (ib_frame_common_top_leftButton != null) {
            ib_frame_common_top_leftButton.visibility = View.VISIBLE
        }
        ib_frame_common_top_leftButton.setOnClickListener { finish() }

        ib_frame_common_top_rightButton.visibility = View.VISIBLE
        ib_frame_common_top_rightButton.text = "返回题库"

        // Opens ExerciseActivity with the same category_id and closes this screen.
        ib_frame_common_top_rightButton.setOnClickListener {
            val intent = Intent(this, ExerciseActivity::class.java)
            intent.putExtra("category_id", category_id)
            startActivity(intent)
            finish()
        }


        // Each extra is read separately, so a missing key leaves only that field null.
        if (intent.extras != null) {
            category_id = intent.extras!!.getString("category_id")
        }

        if (intent.extras != null) {
            answerId = intent.extras!!.getString("id")
        }

        if (intent.extras != null) {
            answer = intent.extras!!.getString("answer")
        }

        if (intent.extras != null) {
            flag = intent.extras!!.getString("flag")
        }

        if (intent.extras != null) {
            detail = intent.extras!!.getString("detail")
        }
        overall.text = detail

        // With flag "1" the answer extra is used as an audio source for init; with any other value
        // or no flag it is only displayed as text.
        if (flag == "1") {

            if (btn_play != null) {
                // Stays disabled until onPrepared enables it, so the click handler never runs
                // before the player exists.
                btn_play.isEnabled = false
            }
            if (btn_play != null) {
                btn_play.setOnClickListener {
                    if (mediaPlayer!!.isPlaying) {
                        mediaPlayer!!.pause()
                        btn_play.setImageResource(R.mipmap.play_button)
                    } else {
                        play()
                        btn_play.setImageResource(R.mipmap.pause_button)
                    }
                }
            }
            if (seekBar != null) {
                seekBar.progress = 0
            }
            if (seekBar != null) {
                seekBar.secondaryProgress = 0
            }
            if (seekBar != null) {
                seekBar.isEnabled = false
            }

            if (seekBar != null) {
                seekBar.setOnSeekBarChangeListener(object :
                        SeekBar.OnSeekBarChangeListener {
                    // Fires both for user drags and for the handler's timer updates, so the
                    // elapsed label follows either source.
                    override fun onProgressChanged(mSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        if (tv_current != null) {
                            tv_current.text = getTime(mSeekBar.progress)
                        }
                    }

                    override fun onStartTrackingTouch(mSeekBar: SeekBar) {}
                    // The seek is applied only when the drag ends; if paused but prepared,
                    // releasing the thumb also resumes playback, and if not yet prepared nothing
                    // happens.
                    override fun onStopTrackingTouch(mSeekBar: SeekBar) {
                        if (mediaPlayer!!.isPlaying) {
                            mediaPlayer!!.seekTo(mSeekBar.progress)
                            tv_current.text = getTime(mSeekBar.progress)
                        } else {
                            if (isPrepare) {
                                mediaPlayer!!.seekTo(mSeekBar.progress)
                                tv_current.text = getTime(mSeekBar.progress)
                                mediaPlayer!!.start()
                                btn_play.setImageResource(R.mipmap.pause_button)
                            }
                        }
                    }

                })
            }

            try {
                // The player is created and its listeners set before the timer starts and before
                // init loads the source.
                mediaPlayer = MediaPlayer()
                mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                mediaPlayer!!.setOnBufferingUpdateListener(this)
                mediaPlayer!!.setOnPreparedListener(this)
                mediaPlayer!!.setOnCompletionListener(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Ticks immediately and then every 1000 ms on the Timer's background thread, which is
            // why UI updates go through the handler.
            timer.schedule(timerTask, 0, 1000)
            init(answer)

        } else {
            one.visibility = View.GONE
            answer_content.visibility = View.VISIBLE
            answer_content.text = answer
        }

        setActivityTitle("得分详情")
    }

    override fun rightButton_click(v: View) {

    }


    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops further ticks after the activity is gone.
        timer.cancel()
    }


    /**
     * Stays null when flag is not "1", and is set back to null by stop.
     */
    var mediaPlayer: MediaPlayer? = null

    /**
     * Does nothing until onPrepared has set isPrepare.
     */
    private fun play() {
        if (isPrepare) {
            mediaPlayer!!.start()
        }
    }

    /**
     * Reset returns the player to the idle state so setDataSource is allowed again on replay;
     * prepareAsync returns at once and onPrepared follows. If any listed exception is caught,
     * isPrepare stays false and play and seek-start do nothing.
     */
    fun init(url: String?) {
        try {
            mediaPlayer!!.reset()
            mediaPlayer!!.setDataSource(url)
            /*
             * 通过异步的方式装载媒体资源
             */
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
     * Stop comes before release, and the field is nulled afterwards.
     */
    private fun stop() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    /**
     * The seek bar's max is the duration in milliseconds, so its progress and currentPosition
     * share units.
     */
    override fun onPrepared(mp: MediaPlayer) {
        isPrepare = true
        seekBar.isEnabled = true
        btn_play.isEnabled = true
        seekBar.max = mp.duration
        tv_duration.text = getTime(mp.duration)
        Log.e("DoTingLiTopicOne", "onPrepared")
        Log.e("DoTingLiTopicOne", "总长: " + mp.duration)
    }

    /**
     * Clears isPrepare and re-prepares the same answer so the next play press can start from the
     * beginning once onPrepared runs again.
     */
    override fun onCompletion(mp: MediaPlayer) {
        Log.e("DoTingLiTopicOne", "onCompletion")
        isPrepare = false
        btn_play.setImageResource(R.mipmap.play_button)
        tv_current.text = "00:00:00"
        seekBar.progress = 0
        init(answer)
    }

    /**
     * Maps the buffered percentage onto the millisecond range, e.g. max 120000 and percent 50 give
     * a secondary progress of 60000; currentProgress only feeds the log.
     */
    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
        seekBar.secondaryProgress = percent * seekBar.max / 100
        val currentProgress = seekBar.max * mediaPlayer!!.currentPosition / mediaPlayer!!
                .duration
        Log.e("$currentProgress% play", "$percent buffer")
        val current = mediaPlayer!!.currentPosition
        Log.e("DoTingLiTopicOne", "缓冲更新" + "cur: " + current + " , dur: " + mediaPlayer!!.duration)
    }

    /**
     * Converts milliseconds to H:MM:SS with hours unpadded, e.g. 3725000 gives dur 3725, hours 1,
     * minutes 62 % 60 = 2 as "02" and seconds 5 as "05", so "1:02:05"; zero gives "00:00:00".
     */
    private fun getTime(duration: Int): String {
        val dur = duration / 1000 // 毫秒转秒
        var hours = dur / 3600 // 小时
        var hourString = if (hours == 0) {
            "00"
        } else {
            hours.toString()
        }
        var minutes = dur / 60 % 60 // 分钟
        var minuteString = if (minutes == 0) {
            "00"
        } else {
            minutes.toString()
        }
        if (minuteString.length == 1) {
            minuteString = "0$minuteString"
        }
        var seconds = dur % 60 // 秒
        var secondString = if (seconds == 0) {
            "00"
        } else {
            seconds.toString()
        }
        if (secondString.length == 1) {
            secondString = "0$secondString"
        }
        return "$hourString:$minuteString:$secondString"
    }

    override fun finish() {
        super.finish()
        // Releases the player and nulls it, so the timer task and the handler return early from
        // then on.
        stop()
    }

    /**
     * Skips the update while the user holds the seek bar, so the timer does not pull the thumb
     * away during a drag.
     */
    var timerTask: TimerTask = object : TimerTask() {
        override fun run() {
            // Read once: finish releases and nulls the player on the main thread, and isPlaying
            // throws once it is released.
            val player = mediaPlayer ?: return
            try {
                if (player.isPlaying && seekBar.isPressed == false) {
                    handler.sendEmptyMessage(0) // 发送消息
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Created while the activity is built on the main thread, so the no-argument Handler delivers
     * messages there, where views may be touched.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // finish may have released the player after this message was sent.
            if (mediaPlayer == null) return
            // Setting progress also triggers onProgressChanged, which updates the same elapsed
            // label.
            seekBar.progress = mediaPlayer!!.currentPosition
            tv_current.text = getTime(seekBar.progress)
        }
    }


    companion object {
        const val TAG = "DoKouYuTopicThreeResultActivity"
    }
}
