/*
 * An Android screen for one single-answer reading question. onCreate wires the option list, the
 * tag strip, the previous/next, collect, confirm and submit buttons, and a two-tab pager of audio
 * fragments, then requests the question detail. The detail response fills the options, texts, tags
 * and collect icon, and stores the neighbouring question ids and the correct answer. A
 * SingleOptionEvent handler turns the chosen option index into a letter kept in result. Submitting
 * sends that letter through doSar, posts DoQuestionEvent and opens resultScreen. Subclasses can
 * swap optionAdapter, resultScreen and the event handler.
 */
package com.dalletec.ptego.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.dalletec.ptego.widget.MyBottomSheetDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Open so a subclass can reuse the whole flow and override only the options list, the result
 * screen and answer handling.
 */
open class DoYueDuTopicOneActivity : BaseActivity() {

    /**
     * Read from the launching intent's "question_id" extra; it keys every server call and is also
     * handed to both fragments and to ConfirmExamActivity.
     */
    private var question_id: String? = null
    private var category_id: String? = null
    /**
     * Both neighbour ids are set only from a non-blank value other than "0" in the detail
     * response; otherwise they keep their previous value, which starts as null.
     */
    private var next_question_id: String? = null
    private var pre_question_id: String? = null
    private var adapter: SingleOptionAdapter? = null
    /**
     * Reassigned to the server's list in getTopicDetail after the adapter was built, so rows reach
     * the adapter through addAll rather than through this reference.
     */
    protected var optionBeanArrayList: MutableList<OptionBean> = mutableListOf()
    private var realResult: String? = null
    private var analyze: String? = null
    private var name:String?=null
    /**
     * Tab titles are looked up by pager position, so their order must match the order in which
     * initData adds the fragments.
     */
    private val record_tabs = arrayOf("答案集锦", "我的答案")
    private val mDataList = record_tabs.toMutableList()
    private val fragments = ArrayList<Fragment>()
    private var title: String? = null
    private var titleContent:String?=null
    private var topicTagsArrayList: MutableList<TopicTagBean> = mutableListOf()
    private var topic_tags_adapter: TopicTagsAdapter? = null

    private val appService = RetrofitFactory().createService(AppService::class.java, true, this)
    private lateinit var viewPager: ViewPager
    private lateinit var xTabLayout_yuedu: XTabLayout
    /**
     * Holds the chosen letter ("A" to "D"); the submit button refuses to send while it is null or
     * empty.
     */
    protected var result: String? = null

    companion object {
        const val TAG = "DoYueDuTopicOneActivity"
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

    override fun rightButton_click(v: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_yuedu_topic_one)
        viewPager = findViewById(R.id.view_pager)
        xTabLayout_yuedu = findViewById(R.id.xTablayout)
        question_id = this.intent.extras?.getString("question_id")
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)?.visibility=View.VISIBLE
        // A one-column vertical staggered grid lays the options out as a plain vertical list.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.answer)?.run {
            layoutManager = staggeredGridLayoutManager
        }
        adapter = SingleOptionAdapter(optionBeanArrayList, this)
        // The list shows whatever optionAdapter() returns, but the click listener below stays on
        // the SingleOptionAdapter even when a subclass supplies another adapter.
        findViewById<RecyclerView>(R.id.answer)?.adapter = optionAdapter()
        // A tap only moves the highlighted row; result itself changes only in getSingleAnswer.
        adapter?.setOnItemListener { v, position ->

            adapter?.setDefSelect(position)
        }
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)
            .setOnClickListener { finish() }
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).visibility = View.VISIBLE
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).text="确认考过"
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).setOnClickListener {
            // The question id is passed under the key "id", not "question_id".
            startActivity(Intent(this,ConfirmExamActivity::class.java).putExtra("id",question_id))
        }
        // One horizontal row, so the tags scroll sideways as a strip.
        val tagLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.topic_tags)?.run {
            layoutManager = tagLayoutManager
        }
        topic_tags_adapter = TopicTagsAdapter(topicTagsArrayList,
                this
        )
        findViewById<RecyclerView>(R.id.topic_tags)?.adapter = topic_tags_adapter

        // Relaunches the runtime class (a subclass stays a subclass) with the neighbour id, and
        // finishes this instance so the back stack does not grow with each step.
        findViewById<ImageView>(R.id.pre_question_yuedu).setOnClickListener {
            startActivity(Intent(this, javaClass).putExtra("question_id", pre_question_id))
            this.finish()
        }
        findViewById<ImageView>(R.id.next_question_yuedu).setOnClickListener {
            startActivity(Intent(this, javaClass).putExtra("question_id", next_question_id))
            this.finish()
        }
        findViewById<LinearLayout>(R.id.ll_shoucang).setOnClickListener {
            doCollectAction()
        }
        findViewById<ImageView>(R.id.commit).setOnClickListener {
            if (!TextUtils.isEmpty(result)) {
                doSar()
            } else {
                showToast("请选择答案后再提交~")
            }
        }
        // initData must run after question_id is read, because it copies that id into the fragment
        // arguments.
        initData()
        getTopicDetail()
    }

    /**
     * The View parameter fits a layout onClick handler; realResult and analyze stay null until the
     * detail response arrives.
     */
    fun showDialog(view: View){
        MyBottomSheetDialog(realResult,analyze).show(supportFragmentManager,"")
    }

    private fun doCollectAction() {
        // The server toggles the collected state; rey true means the question is now collected, so
        // the icon turns red, and false means it was removed.
        manageRpcCall(appService.collectQuestion(question_id, category_id), object : NetHandleSubscriber<IsCollectionBean>() {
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

    /**
     * Both fragments receive the same Bundle holding only question_id.
     */
    private fun initData() {
        val bundle = Bundle()
        bundle.putString("question_id", question_id)
        val excellentAudioFragment = ExcellentAudioFragment()
        excellentAudioFragment.arguments = bundle
        val myAudioFragment = MyAudioFragment()
        myAudioFragment.arguments = bundle
        fragments.add(excellentAudioFragment)
        fragments.add(myAudioFragment)
        // With two fragments the limit is 2, so neither tab is destroyed when the user switches
        // between them.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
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
        xTabLayout_yuedu.setupWithViewPager(viewPager)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun getTopicDetail() {
        manageRpcCall(appService.getTingliTopicOneDetail(question_id), object : NetHandleSubscriber<TingliTopicOneDetailBean>() {

            // The progress dialog is dismissed first, then every view and field is filled from the
            // response.
            override fun onSuccess(t: TingliTopicOneDetailBean?, pagination: Pagination) {
                dissmissProDialog()
                super.onSuccess(t, pagination)
                realResult = t?.content?.answer
                // The double-bang assertions throw if the body, its content or its options are
                // null, so a response missing options ends here.
                optionBeanArrayList = t!!.content!!.options!!
                adapter?.addAll(t.content?.options)
                findViewById<RecyclerView>(R.id.answer)?.adapter?.notifyDataSetChanged()
                findViewById<TextView>(R.id.content)?.text = t.content?.content
                findViewById<TextView>(R.id.question)?.text = t.content?.problem
                category_id = t.category_id
                // For example, id 57 gives the title "# 57", while the title_name view shows the
                // id followed by the question title.
                titleContent="# "+t.id
                setActivityTitle(titleContent)
                analyze = t.content?.analyze
                findViewById<TextView>(R.id.title_name).text = "# ${t.id} ${t.title}"
                // "1" shows the collected icon and any other non-blank value shows the empty one;
                // a null or blank value leaves the icon unchanged.
                if (!t.collection.isNullOrBlank()) {

                    if (t.collection == "1") {
                        findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_red)
                    } else {
                        findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_none)
                    }
                }
                // A blank value or "0" means there is no previous question: the arrow gets the
                // greyed image and stops reacting to taps.
                if (!t.last_question.isNullOrBlank() && t.last_question != "0") {
                    pre_question_id = t.last_question
                    findViewById<ImageView>(R.id.pre_question_yuedu).setImageResource(R.mipmap.pre_question)
                    findViewById<ImageView>(R.id.pre_question_yuedu).isClickable = true
                } else {
                    findViewById<ImageView>(R.id.pre_question_yuedu).setImageResource(R.mipmap.pre_question_none)
                    findViewById<ImageView>(R.id.pre_question_yuedu).isClickable = false
                }
                if (!t.next_question.isNullOrBlank() && t.next_question != "0") {
                    next_question_id = t.next_question
                    findViewById<ImageView>(R.id.next_question_yuedu).setImageResource(R.mipmap.next_question)
                    findViewById<ImageView>(R.id.next_question_yuedu).isClickable = true
                } else {
                    findViewById<ImageView>(R.id.next_question_yuedu).setImageResource(R.mipmap.next_question_none)
                    findViewById<ImageView>(R.id.next_question_yuedu).isClickable = false
                }
                // As with the options, the field is reassigned while the adapter gets the tags
                // through addAll.
                topicTagsArrayList = t.tag_ids
                topic_tags_adapter?.addAll(t.tag_ids)
                topic_tags_adapter?.notifyDataSetChanged()
            }

            // Both error paths close the progress dialog and show the server or HTTP message in a
            // common dialog.
            override fun onApiError(message: String) {
                super.onApiError(message)
                dissmissProDialog()
                ShowCommonDialogNoQuit(message)
            }

            override fun onHttpError(message: String) {
                super.onHttpError(message)
                dissmissProDialog()
                ShowCommonDialogNoQuit(message)
            }
        })
    }
    /**
     * Because the subscription is sticky, the last SingleOptionEvent posted is also delivered when
     * this subscriber registers, not only events posted afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    open fun getSingleAnswer(event: SingleOptionEvent) {
        // The index maps to a letter: 0 gives "A" and 2 gives "C"; any value outside 0 to 3 leaves
        // result unchanged.
        when (event.result) {
            0 -> {
                result = "A"
            }
            1 -> {
                result = "B"
            }
            2 -> {
                result = "C"
            }
            3 -> {
                result = "D"
            }
        }
    }
    /** The options' list and the result screen: the multiple-choice screen's own differ. */
    protected open fun optionAdapter(): RecyclerView.Adapter<*>? = adapter

    /**
     * Defaults to the single-answer result screen; a subclass overrides it to open its own.
     */
    protected open val resultScreen: Class<*> = DoYueDuTopicOneResultActivity::class.java

    private fun doSar() {
        // Sends the question id, the fixed value "10" and the chosen letter.
        manageRpcCall(appService.doSar(question_id, "10", result), object : NetHandleSubscriber<SarOrMarBean>() {
            override fun onSuccess(t: SarOrMarBean?, pagination: Pagination) {
                super.onSuccess(t, pagination)
                // DoQuestionEvent is posted before the result screen opens; this screen is not
                // finished, so Back returns to it.
                EventBus.getDefault().post(DoQuestionEvent())
                // The result screen gets the chosen letter, the correct answer from the detail
                // response, and both ids.
                startActivity(Intent(this@DoYueDuTopicOneActivity, resultScreen).putExtra("result", result)
                        .putExtra("realResult", realResult)
                        .putExtra("question_id", question_id)
                        .putExtra("category_id", category_id)
                )
            }

            override fun onApiError(message: String) {
                super.onApiError(message)
            }

            override fun onHttpError(message: String) {
                super.onHttpError(message)
            }
        })
    }
}
