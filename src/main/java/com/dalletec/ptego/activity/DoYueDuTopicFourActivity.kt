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
import com.dalletec.ptego.widget.MyBottomSheetDialog

import java.util.TreeSet

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reading multiple choice (category 18): DoYueDuTopicOneActivity with several options allowed.
 * The chosen keys are submitted joined by commas, e.g. "A,C".
 */
class DoYueDuTopicFourActivity : BaseActivity() {

    private var question_id: String? = null
    private var category_id: String? = null
    private var next_question_id: String? = null
    private var pre_question_id: String? = null
    private var adapter: MultipleOptionAdapter? = null
    private val optionBeanArrayList: MutableList<OptionBean> = mutableListOf()
    // Positions of the options toggled on, reported by MultipleOptionAdapter's SingleOptionEvent.
    private val selected = TreeSet<Int>()
    private var realResult: String? = null
    private var analyze: String? = null
    private val record_tabs = arrayOf("答案集锦", "我的答案")
    private val mDataList = record_tabs.toMutableList()
    private val fragments = ArrayList<Fragment>()
    private var titleContent: String? = null
    private var topicTagsArrayList: MutableList<TopicTagBean> = mutableListOf()
    private var topic_tags_adapter: TopicTagsAdapter? = null

    private val appService = RetrofitFactory().createService(AppService::class.java, true, this) as AppService
    private lateinit var viewPager: ViewPager
    private lateinit var xTabLayout_yuedu: XTabLayout
    private var result: String? = null

    companion object {
        const val TAG = "DoYueDuTopicFourActivity"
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
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)?.visibility = View.VISIBLE
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.answer)?.run {
            layoutManager = staggeredGridLayoutManager
        }
        adapter = MultipleOptionAdapter(optionBeanArrayList, this)
        findViewById<RecyclerView>(R.id.answer)?.adapter = adapter
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)
            .setOnClickListener { finish() }
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).visibility = View.VISIBLE
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).text = "确认考过"
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).setOnClickListener {
            startActivity(Intent(this, ConfirmExamActivity::class.java).putExtra("id", question_id))
        }
        val staggeredGridLayoutManager2 = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.topic_tags)?.run {
            layoutManager = staggeredGridLayoutManager2
        }
        topic_tags_adapter = TopicTagsAdapter(topicTagsArrayList, this)
        findViewById<RecyclerView>(R.id.topic_tags)?.adapter = topic_tags_adapter

        findViewById<ImageView>(R.id.pre_question_yuedu).setOnClickListener {
            startActivity(Intent(this, DoYueDuTopicFourActivity::class.java).putExtra("question_id", pre_question_id))
            this.finish()
        }
        findViewById<ImageView>(R.id.next_question_yuedu).setOnClickListener {
            startActivity(Intent(this, DoYueDuTopicFourActivity::class.java).putExtra("question_id", next_question_id))
            this.finish()
        }
        findViewById<LinearLayout>(R.id.ll_shoucang).setOnClickListener {
            doCollectAction()
        }
        findViewById<ImageView>(R.id.commit).setOnClickListener {
            // The chosen keys in option order.
            result = optionBeanArrayList.filterIndexed { i, _ -> selected.contains(i) }.joinToString(",") { it.key.toString() }
            if (!TextUtils.isEmpty(result)) {
                doSar()
            } else {
                showToast("请选择答案后再提交~")
            }
        }
        initData()
        getTopicDetail()
    }

    fun showDialog(view: View) {
        val bottomSheetDialog = MyBottomSheetDialog(realResult, analyze)
        bottomSheetDialog.show(supportFragmentManager, "")
    }

    private fun doCollectAction() {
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
        })
    }

    private fun initData() {
        val bundle = Bundle()
        bundle.putString("question_id", question_id)
        val excellentAudioFragment = ExcellentAudioFragment()
        excellentAudioFragment.arguments = bundle
        val myAudioFragment = MyAudioFragment()
        myAudioFragment.arguments = bundle
        fragments.add(excellentAudioFragment)
        fragments.add(myAudioFragment)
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

    private fun getTopicDetail() {
        manageRpcCall(appService.getTingliTopicOneDetail(question_id), object : NetHandleSubscriber<TingliTopicOneDetailBean>() {

            override fun onSuccess(t: TingliTopicOneDetailBean?, pagination: Pagination) {
                dissmissProDialog()
                super.onSuccess(t, pagination)
                realResult = t!!.content?.answer
                adapter?.addAll(t.content?.options)
                adapter?.notifyDataSetChanged()
                findViewById<TextView>(R.id.content)?.text = t.content?.content
                findViewById<TextView>(R.id.question)?.text = t.content?.problem
                category_id = t.category_id
                titleContent = "# " + t.id
                setActivityTitle(titleContent)
                analyze = t.content?.analyze
                findViewById<TextView>(R.id.title_name).text = "# ${t.id} ${t.title}"
                if (!t.collection.isNullOrBlank()) {
                    if (t.collection == "1") {
                        findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_red)
                    } else {
                        findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_none)
                    }
                }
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
                topicTagsArrayList = t.tag_ids
                topic_tags_adapter?.addAll(t.tag_ids)
                topic_tags_adapter?.notifyDataSetChanged()
            }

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
     * MultipleOptionAdapter posts one event per tap: flag true when the option is toggled on,
     * false when off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getMultipleAnswer(event: SingleOptionEvent) {
        if (event.flag) selected.add(event.result) else selected.remove(event.result)
    }

    private fun doSar() {
        manageRpcCall(appService.doSar(question_id, "10", result), object : NetHandleSubscriber<SarOrMarBean>() {
            override fun onSuccess(t: SarOrMarBean?, pagination: Pagination) {
                super.onSuccess(t, pagination)
                EventBus.getDefault().post(DoQuestionEvent())
                startActivity(Intent(this@DoYueDuTopicFourActivity, DoYueDuTopicFourResultActivity::class.java).putExtra("result", result)
                        .putExtra("realResult", realResult)
                        .putExtra("question_id", question_id)
                        .putExtra("category_id", category_id)
                )
            }
        })
    }
}
