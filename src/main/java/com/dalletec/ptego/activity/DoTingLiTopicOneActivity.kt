/*
 * Shows one listening question and drives its audio player, answer box and two tabs of recorded
 * answers. onCreate wires the views and builds a MediaPlayer with this activity as its prepared,
 * buffering and completion listener. It then starts a one-second Timer and requests the question
 * detail. The detail response supplies the audio URL handed to init, the texts, the neighbour
 * question ids and a preparation countdown whose end starts playback. isPrepare, set by onPrepared
 * and cleared by onCompletion, gates playing and seeking, while the timer task and the handler
 * copy the playback position into the seek bar. Submitting posts the trimmed answer and opens a
 * result screen, and onDestroy releases the player through stop.
 */
package com.dalletec.ptego.activity

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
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
import com.dalletec.ptego.responseBean.SwtOrWeBean
import com.dalletec.ptego.responseBean.TingliTopicSpecialDetailBean
import com.dalletec.ptego.responseBean.TopicTagBean
import com.dalletec.ptego.util.TimerUtils
import com.dalletec.ptego.widget.ClearEditTextView
import com.dalletec.ptego.widget.MyBottomSheetDialog
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern
import android.view.View

class DoTingLiTopicOneActivity : BaseActivity(), MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {


    /**
     * Tab titles, whose order must match the order in which initData adds the fragments, because
     * getPageTitle indexes mDataList with the page position.
     */
    private val record_tabs = arrayOf("答案集锦", "我的答案")
    private val mDataList = listOf(*record_tabs)
    /**
     * Filled once by initData, with the excellent-answer page at index 0 and the user's page at
     * index 1.
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    private lateinit var viewPager: ViewPager
    private lateinit var xTabLayout_tingli: XTabLayout

    /**
     * Read from the "question_id" extra and sent with every request here, to both fragments and to
     * the confirm screen; it is null when the extra is missing.
     */
    private var question_id: String? = null


    /**
     * Set only when the detail arrives, so a collect or submit before that sends null.
     */
    private var category_id: String? = null

    /**
     * Created in onCreate and set to null by stop; the handler and the timer task check it for
     * null before using it.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Audio URL taken from the first entry of the detail's audio list, kept so that onCompletion
     * can prepare the same source again.
     */
    private var PATH: String? = null
    /**
     * True from onPrepared until onCompletion; play and the seek-bar release handler only act on
     * the player while it is true.
     */
    private var isPrepare = false

    private var titleContent: String? = null

    /**
     * Filled from the detail and shown, together with realResult, by showDialog.
     */
    private var analyze: String? = null

    private var realResult: String? = null

    /**
     * Both stay null when the detail reports no neighbour, so the arrow click handlers return
     * early.
     */
    private var pre_question_id: String? = null // 点击的上一题
    private var next_question_id: String? = null// 点击的下一题

    /**
     * 显示模板文章
     */
    private var show_origin_text = true

    /**
     * Starts empty and is reassigned when the detail arrives; the adapter receives the new tags
     * through addAll.
     */
    private var topicTagsArrayList: List<TopicTagBean>? = ArrayList()

    private var topic_tags_adapter: TopicTagsAdapter? = null

    /**
     * Set to true by onPauseonly, and nothing shown sets it back to false, so once the screen has
     * paused, the end of the countdown no longer starts playback.
     */
    var isChangePage = false

    // 字数统计
    private var before: String? = null
    /**
     * after holds the last character following an edit and before holds the last character
     * preceding it, or "_" when the text was empty; "_" matches isSpecialChar, so the first letter
     * typed into an empty box counts as a word.
     */
    private var after: String? = null
    /**
     * afterTextChanged compares the text lengths from before and after an edit to decide whether
     * that edit removed or added text.
     */
    private var before_length = 0
    private var after_length = 0
    /**
     * Running word count: it grows when a non-separator follows a separator and shrinks when a
     * deletion leaves a separator where a non-separator ended the text.
     */
    private var count_num = 0

    /**
     * Created once with this activity; every request here goes through manageRpcCall with this
     * service.
     */
    private val appService: AppService = RetrofitFactory().createService(AppService::class.java, true, this)

    companion object {
        const val TAG = "DoTingLiTopicOne"

        /**
         * Returns true when the string contains at least one space, line break or one of the
         * listed punctuation characters. Letters and digits are never matched.
         */
        fun isSpecialChar(str: String?): Boolean {
            // The leading and trailing .* let one listed character anywhere match, so "a" gives
            // false while " " and "," give true.
            val regEx = ".*[ \n~!@#$%^&*()_+|<>,.?/:;'\\[\\]{}\"]+.*"
            val p = Pattern.compile(regEx)
            val m = p.matcher(str)
            return m.find()
        }
    }

    /**
     * Left empty; the right button gets its own click listener in onCreate.
     */
    override fun rightButton_click(v: View) {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_tingli_topic_one)

        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton).setOnClickListener {
            finish()
        }


        viewPager = findViewById(R.id.view_pager)
        xTabLayout_tingli = findViewById(R.id.xTablayout)


        question_id = intent.extras?.getString("question_id")




        // The right button is relabelled and opens ConfirmExamActivity with the current question
        // id under "id".
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).text = "确认考过"
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).setOnClickListener {
            val intent = Intent(this, ConfirmExamActivity::class.java)
            intent.putExtra("id", question_id)
            startActivity(intent)
        }



        // show_origin_text true means the passage is hidden, so the first tap reveals content and
        // changes the label to the collapse text.
        findViewById<TextView>(R.id.see_origin).setOnClickListener {
            // 查看关联文章
            if (show_origin_text) {
                show_origin_text = false

                findViewById<TextView>(R.id.content).visibility = View.VISIBLE
                findViewById<TextView>(R.id.see_origin).text = "收起原文"
            } else {
                show_origin_text = true
                findViewById<TextView>(R.id.content).visibility = View.GONE
                findViewById<TextView>(R.id.see_origin).text = "查看原文"
            }
        }


        // 上一题
        findViewById<ImageView>(R.id.pre_question_yuedu).setOnClickListener {
            // Opens the neighbour as a fresh instance of this screen and finishes this one, so
            // questions do not pile up on the back stack. Before the detail arrives a tap does
            // nothing.
            if (pre_question_id == null) return@setOnClickListener
            val intent = Intent(this, DoTingLiTopicOneActivity::class.java)
            intent.putExtra("question_id", pre_question_id)
            startActivity(intent)
            finish()
        }
        // 下一题
        findViewById<ImageView>(R.id.next_question_yuedu).setOnClickListener {
            // Works the same way as the previous-question handler, using next_question_id.
            if (next_question_id == null) return@setOnClickListener
            val intent = Intent(this, DoTingLiTopicOneActivity::class.java)
            intent.putExtra("question_id", next_question_id)
            startActivity(intent)
            finish()
        }


        // A single-row horizontal staggered grid keeps all tags on one sideways-scrolling line.
        val mLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.topic_tags)?.layoutManager = mLayoutManager
        // The adapter starts with the empty list; getTopicDetail adds the real tags later.
        topic_tags_adapter = TopicTagsAdapter(topicTagsArrayList, this)
        findViewById<RecyclerView>(R.id.topic_tags)?.adapter = topic_tags_adapter

        findViewById<LinearLayout>(R.id.ll_shoucang).setOnClickListener {

            // The server toggles the collected state, and its reply tells which way it went.
            doCollectAction()

        }

        // Only a completely empty box is rejected here; doSwt trims the text before sending it.
        findViewById<ImageView>(R.id.commit)?.setOnClickListener {
            val text = findViewById<ClearEditTextView>(R.id.answer).text
            if (text == null || text.isEmpty()) {
                showToast("请在答题区作答后再提交答案~")
            } else {
                doSwt()
            }
        }


        // Play stays disabled until onPrepared enables it, so the mediaPlayer!! calls in this
        // handler run only after the player has been created and prepared.
        findViewById<ImageView>(R.id.btn_play)?.isEnabled = false
        findViewById<ImageView>(R.id.btn_play)?.setOnClickListener {
            // 播放或暂停
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
                findViewById<ImageView>(R.id.btn_play).setImageResource(R.mipmap.play_button)
            } else {
                play()
                findViewById<ImageView>(R.id.btn_play).setImageResource(R.mipmap.pause_button)
            }
        }

        //初始化进度条
        findViewById<SeekBar>(R.id.seekBar)?.progress = 0
        findViewById<SeekBar>(R.id.seekBar)?.secondaryProgress = 0
        // The seek bar stays disabled until onPrepared sets its max to the duration; progress and
        // max are both in milliseconds.
        findViewById<SeekBar>(R.id.seekBar)?.isEnabled = false
        findViewById<SeekBar>(R.id.seekBar)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(mSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Fires for user drags and for handler updates alike, so the time label follows
                // both.
                findViewById<TextView>(R.id.tv_current)?.text = getTime(mSeekBar.progress)
            }

            override fun onStartTrackingTouch(mSeekBar: SeekBar) {}
            // Seeking waits until the thumb is released. When playback is paused but prepared, the
            // release also resumes it: dragging to 30000 shows 00:00:30 and starts playing from
            // there.
            override fun onStopTrackingTouch(mSeekBar: SeekBar) { //当进度条停止修改的时候触发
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
        // The listeners are registered before init runs, so the prepare, buffering and completion
        // callbacks reach this activity.
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.setOnBufferingUpdateListener(this)
            mediaPlayer!!.setOnPreparedListener(this)
            mediaPlayer!!.setOnCompletionListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 定时器记录播放进度
        timer.schedule(timerTask, 0, 1000)




        // Counts words by comparing the last character of the text before and after each edit.
        findViewById<ClearEditTextView>(R.id.answer).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (!TextUtils.isEmpty(charSequence))
                    // Only the final character is kept. Typing "hi there": 'h' after "_" gives 1,
                    // 'i' and the space change nothing, and 't' after the space gives 2.
                    before = charSequence.subSequence(charSequence.length - 1, charSequence.length).toString()
                else
                    before = "_"
                Log.d(TAG, "before: ${charSequence.length}")
                before_length = charSequence.length
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (charSequence.isNotEmpty()) {
                    after = charSequence.subSequence(charSequence.length - 1, charSequence.length).toString()
                    Log.d(TAG, "after: ${charSequence.length}")
                    after_length = charSequence.length
                } else {
                    // Clearing all of the text resets the count to zero.
                    count_num = 0
                    findViewById<TextView>(R.id.word_count).text = "Word count：0"
                }
            }

            override fun afterTextChanged(editable: Editable) {
                Log.d(TAG, "afterTextChanged: ")
                // Deletion branch: removing the 'x' of "a x" leaves before "x" and after " ", so
                // the count drops from 2 to 1.
                if (after_length < before_length) {
                    Log.d(TAG, "come: ")
                    if (!isSpecialChar(before) && isSpecialChar(after)) {
                        count_num--
                        findViewById<TextView>(R.id.word_count).text = "Word count: $count_num"
                    }
                } else {
                    if (isSpecialChar(before) && !isSpecialChar(after)) {
                        count_num++
                        findViewById<TextView>(R.id.word_count).text = "Word count: $count_num"
                    }
                }
            }
        })

        initData()

        getTopicDetail()

    }

    /**
     * Sends the question and category ids; a true rey in the reply means the question is now
     * collected, and false means it was removed.
     */
    private fun doCollectAction() {
        manageRpcCall(
                appService.collectQuestion(
                        question_id,
                        category_id
                ),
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
                }
        )
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Both fragments receive the same Bundle instance, which carries only question_id.
        val bundle = Bundle()
        bundle.putString("question_id", question_id)
        val excellentAudio = ExcellentAudioFragment()
        excellentAudio.arguments = bundle
        val myAudio = MyAudioFragment()
        myAudio.arguments = bundle

        fragments.add(excellentAudio)
        fragments.add(myAudio)
        // 设置ViewPager的缓存区大小
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(i: Int): Fragment {
                return fragments[i]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mDataList[position]
            }
        }
        // The tab titles come from getPageTitle of the adapter above.
        xTabLayout_tingli.setupWithViewPager(viewPager)

    }


    // 定时器
    private val timer: Timer = Timer()
    /**
     * Runs every second on the Timer's own thread, so it only sends a message and leaves the view
     * updates to the handler. It skips the update while the seek bar is pressed, so a drag in
     * progress is not overwritten by the playback position. It holds stop()'s lock, so the player
     * is not released between the check and its use.
     */
    var timerTask: TimerTask = object : TimerTask() {
        override fun run() {
            synchronized(this@DoTingLiTopicOneActivity) {
                if (mediaPlayer == null) return
                if (mediaPlayer!!.isPlaying && findViewById<SeekBar>(R.id.seekBar).isPressed == false) {
                    handler.sendEmptyMessage(0) // 发送消息
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()


    }

    /**
     * The timer is cancelled first so that no further task runs, then stop releases the player
     * under the activity lock.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        stop()
    }


    private fun getTopicDetail() {
        // The response fills most of the screen state, starts preparing the audio and starts the
        // preparation countdown.
        manageRpcCall(appService.getTingliTopicSpecialDetail(question_id), object : NetHandleSubscriber<TingliTopicSpecialDetailBean>() {
            override fun onSuccess(t: TingliTopicSpecialDetailBean?, pagination: Pagination) {
                super.onSuccess(t, pagination)

                // 设置音频路径
                PATH = t?.content?.audio?.get(0) // 音频
                // init resets the player and prepares it asynchronously; onPrepared follows once
                // the source is ready.
                init(PATH)


                findViewById<TextView>(R.id.content).text = t?.content?.content


                findViewById<TextView>(R.id.question)?.text = t?.content?.problem

                // Stored for the collect and submit requests.
                category_id = t?.category_id

                titleContent = "# ${t?.id}"
                setActivityTitle(titleContent)


                analyze = t?.content?.analyze
                realResult = t?.content?.answer

                findViewById<TextView>(R.id.seconds_show).text = "You have ${t?.prepare_time} seconds to prepare"
                // prepare_time must be present and numeric; it is in seconds, so "30" gives a
                // 30000 ms countdown that ticks once per second.
                findViewById<TextView>(R.id.seconds_show_action).text = "Count down : ${TimerUtils.getTime(t?.prepare_time!!.toInt())}"

                // 倒计时
                object : CountDownTimer((t?.prepare_time!!.toInt() * 1000).toLong(), 1000) {

                    override fun onTick(l: Long) {
                        // The remaining milliseconds are truncated to whole seconds, so 29999 ms
                        // displays as 29.
                        findViewById<TextView>(R.id.seconds_show_action).text = "Count down : ${TimerUtils.getTime((l / 1000).toInt())}"
                    }

                    override fun onFinish() {
                        // Audio starts only if the player still exists and the screen has never
                        // paused; play itself does nothing until the player is prepared.
                        if (mediaPlayer != null && !isChangePage) {
                            play()
                            findViewById<ImageView>(R.id.btn_play).setImageResource(R.mipmap.pause_button)
                        }
                    }
                }.start()


                findViewById<TextView>(R.id.title_name).text = "# ${t?.id} ${t?.title}"
                // 是否收藏
                if (!t?.collection.isNullOrBlank()) {
                    if (t?.collection == "1") {
                        findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_red)
                    } else {
                        findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_none)
                    }
                }


                // A blank or "0" value means there is no previous question: the icon turns grey
                // and pre_question_id stays null, so its click handler returns.
                if (t?.last_question.isNullOrBlank() || t?.last_question == "0") {
                    findViewById<ImageView>(R.id.pre_question_yuedu).setImageResource(R.mipmap.pre_question_none)
                    findViewById<ImageView>(R.id.pre_question_yuedu).isClickable = false
                } else {
                    pre_question_id = t?.last_question
                    findViewById<ImageView>(R.id.pre_question_yuedu).setImageResource(R.mipmap.pre_question)
                    findViewById<ImageView>(R.id.pre_question_yuedu).isClickable = true

                }
                if (t?.next_question.isNullOrBlank() || t?.next_question == "0") {
                    findViewById<ImageView>(R.id.next_question_yuedu).setImageResource(R.mipmap.next_question_none)
                    findViewById<ImageView>(R.id.next_question_yuedu).isClickable = false

                } else {
                    next_question_id = t?.next_question
                    findViewById<ImageView>(R.id.next_question_yuedu).setImageResource(R.mipmap.next_question)
                    findViewById<ImageView>(R.id.next_question_yuedu).isClickable = true

                }


                topicTagsArrayList = t?.tag_ids

                // The tags are appended to the adapter's list, then a full refresh redraws the
                // row.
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

    /**
     * Sends the question id, the fixed "10" and the trimmed answer text.
     */
    private fun doSwt() {

        val id = question_id
        val answer = findViewById<ClearEditTextView>(R.id.answer)?.text.toString().trim()


        manageRpcCall(appService.doSWT(id, "10", answer), object : NetHandleSubscriber<SwtOrWeBean>() {
            override fun onSuccess(t: SwtOrWeBean?, pagination: Pagination) {
                super.onSuccess(t, pagination)
                // 发送信息通知更新数量

                EventBus.getDefault().post(DoQuestionEvent())


                // The result screen receives the returned id, the answer read again from the box,
                // flag "2", the category and a message; this activity stays open underneath it.
                val intent = Intent(this@DoTingLiTopicOneActivity, DoKouYuTopicThreeResultActivity::class.java)

                intent.putExtra("id", t?.id.toString())
                intent.putExtra("answer", findViewById<ClearEditTextView>(R.id.answer)?.text.toString().trim())
                intent.putExtra("flag", "2")
                intent.putExtra("category_id", category_id)
                intent.putExtra("detail", "您的答案已成功提交 , 请耐心等待后台审阅~")
                startActivity(intent)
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
     * Starts the player only while isPrepare is true; otherwise the call does nothing.
     */
    fun play() {

        if (isPrepare) {
            mediaPlayer!!.start()
        }
    }

    /**
     * reset returns the player to idle so a new source can be set, and prepareAsync returns at
     * once with onPrepared following later. The listed exceptions are printed and swallowed,
     * leaving isPrepare and the controls unchanged.
     */
    fun init(url: String?) {
        try {
            mediaPlayer!!.reset()
            mediaPlayer!!.setDataSource(url)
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
     * Synchronized on the activity, the same lock the timer task holds. The null check makes a
     * second call do nothing, because the first call sets the field to null.
     */
    @Synchronized
    private fun stop() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    /**
     * Called from onPause; it does nothing when the player is null or not playing, and keeps the
     * prepared state.
     */
    private fun pause() {
        if (mediaPlayer?.isPlaying == true) mediaPlayer!!.pause()
    }

    /**
     * Enables both controls and sizes the seek bar in milliseconds: a duration of 95000 shows
     * 00:01:35.
     */
    override fun onPrepared(mp: MediaPlayer) {
        isPrepare = true
        findViewById<SeekBar>(R.id.seekBar).isEnabled = true
        findViewById<ImageView>(R.id.btn_play).isEnabled = true

        //设置进度条最大
        findViewById<SeekBar>(R.id.seekBar).max = mp.duration
        findViewById<TextView>(R.id.tv_duration).text = getTime(mp.duration)
        Log.e(TAG, "onPrepared")
        Log.e(TAG, "总长: " + mp.duration)
    }

    /**
     * Resets the controls and prepares the same PATH again so the clip can be replayed; isPrepare
     * stays false until onPrepared fires once more.
     */
    override fun onCompletion(mp: MediaPlayer) {

        Log.e(TAG, "onCompletion")
        isPrepare = false
        findViewById<ImageView>(R.id.btn_play).setImageResource(R.mipmap.play_button)
        findViewById<TextView>(R.id.tv_current).text = "00:00:00"
        findViewById<SeekBar>(R.id.seekBar).progress = 0
        init(PATH)

    }

    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
        //设置 SeekBar 缓冲的最大值
        findViewById<SeekBar>(R.id.seekBar).secondaryProgress = findViewById<SeekBar>(R.id.seekBar).max * percent / 100
        Log.e("${findViewById<SeekBar>(R.id.seekBar).max * mediaPlayer!!.currentPosition / mediaPlayer!!.duration}% play", "$percent buffer")
        Log.e(TAG, "缓冲更新cur: ${mediaPlayer!!.currentPosition} , dur: ${mediaPlayer!!.duration}")
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage can touch
     * views; the null check covers messages that arrive after stop.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            mediaPlayer ?: return
            findViewById<SeekBar>(R.id.seekBar).progress = mediaPlayer!!.currentPosition
            findViewById<TextView>(R.id.tv_current).text = getTime(findViewById<SeekBar>(R.id.seekBar).progress)
        }
    }

    /**
     * Converts milliseconds to H:MM:SS. Minutes and seconds are padded to two digits but a nonzero
     * hour is not, so 3725000 gives "1:02:05" and 0 gives "00:00:00".
     */
    private fun getTime(duration: Int): String {
        val totalSeconds = duration / 1000
        // 时
        val hour = totalSeconds / 3600
        val hours = if (hour == 0) "00" else hour.toString()
        // 分
        val minute = totalSeconds / 60 % 60
        val minutes = if (minute == 0) "00" else {
            var zhons = minute.toString()
            if (zhons.length == 1) {
                zhons = "0$zhons"
            }
            zhons
        }
        // 秒
        val second = totalSeconds % 60
        val seconds = if (second == 0) "00" else {
            var miaos = second.toString()
            if (miaos.length == 1) {
                miaos = "0$miaos"
            }
            miaos
        }
        return "$hours:$minutes:$seconds"
    }

    override fun finish() {
        super.finish()
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause: ")

        // Marking the page change keeps a running countdown from starting audio; pause stops any
        // sound but leaves the player prepared.
        isChangePage = true

        pause()

    }

    // 显示题目解析
    fun showDialog(view: View) {
        // Shows the reference answer and the analysis from the detail; both are still null before
        // the detail arrives.
        MyBottomSheetDialog(realResult, analyze).show(supportFragmentManager, "")
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

}
