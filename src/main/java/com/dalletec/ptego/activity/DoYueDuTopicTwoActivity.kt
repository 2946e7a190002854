/*
 * Presents one reading question whose answer options the user puts in order by long-pressing and
 * dragging them up or down, then submits that order and opens a result screen. onCreate wires the
 * views and the ItemTouchHelper and builds the two audio tabs; then getTopicDetail loads the
 * question and fills the option list, tags, favourite icon and previous/next arrows. The helper's
 * onMove swaps items in optionBeanArrayList and points dragArrayList at that same list, which is
 * how the submit button later tells that a drag happened. doSar joins the option keys with commas
 * for the request and the result screen, while doCollectAction toggles the favourite state.
 */
package com.dalletec.ptego.activity

import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.dalletec.ptego.BaseActivity
import com.dalletec.ptego.R
import com.dalletec.ptego.adapter.DragAdapter
import com.dalletec.ptego.adapter.TopicTagsAdapter
import com.dalletec.ptego.event.DoQuestionEvent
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

import java.util.Collections

/**
 * manageRpcCall, setActivityTitle and showToast are not declared in this class; the empty
 * overrides below only keep the inherited contract.
 */
class DoYueDuTopicTwoActivity : BaseActivity() {
    /**
     * Built when the activity object is constructed, before onCreate, with this activity passed
     * in; every request below goes through it.
     */
    private val appService = RetrofitFactory().createService(AppService::class.java, true, this)

    /**
     * Read from the "question_id" intent extra in onCreate; it keys the detail request, the
     * confirm screen, the collect and submit calls, and the bundle given to both tabs.
     */
    private var question_id: String? = null
    /**
     * Stays null until getTopicDetail succeeds, so a collect or submit tapped before then passes
     * null to the service call.
     */
    private var category_id: String? = null
    private var titleContent: String? = null
    private var analyze: String? = null
    /**
     * next_question_id and pre_question_id are set only when the server gives a non-blank id other
     * than "0"; otherwise they keep their value, which is null on a fresh screen.
     */
    private var next_question_id: String? = null
    private var pre_question_id: String? = null

    private var name: String? = null
    private var title: String? = null
    /**
     * Correct answer from the detail response; shown in the bottom sheet and handed to the result
     * screen.
     */
    private var realResult: String? = null

    private lateinit var viewPager: ViewPager
    private lateinit var xTabLayout_yuedu: XTabLayout

    /**
     * optionList and dragList are scratch buffers that doSar clears and refills with option keys
     * on every submit.
     */
    private var optionList: MutableList<String> = ArrayList()
    private var dragList: MutableList<String> = ArrayList()
    private var fragments: MutableList<Fragment> = ArrayList()
    /**
     * Holds the server's options in their current displayed order; onMove swaps entries in this
     * list in place.
     */
    private var optionBeanArrayList: List<OptionBean> = ArrayList()
    /**
     * Empty until the first onMove, which makes it the same list object as optionBeanArrayList;
     * the commit button reads its emptiness as "the user has not dragged".
     */
    private var dragArrayList: List<OptionBean> = ArrayList()
    /**
     * Tab titles, in the same order as the fragments added in initData: index 0 goes with
     * ExcellentAudioFragment, index 1 with MyAudioFragment.
     */
    private val record_tabs = arrayOf("答案集锦", "我的答案")
    private val mDataList = listOf(*record_tabs)
    private var topic_tags_adapter: TopicTagsAdapter? = null
    private var topicTagsArrayList: List<TopicTagBean>? = ArrayList()


    companion object {
        const val TAG: String = "DoYueDuTopicTwoActivity"
    }


    /**
     * Created in onCreate before the helper is attached, so the adapter!! in onMove has a value
     * whenever a drag can happen.
     */
    private var adapter: DragAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_yuedu_topic_two)
        viewPager = findViewById(R.id.view_pager)
        xTabLayout_yuedu = findViewById(R.id.xTablayout)
        question_id = intent.extras?.getString("question_id")


        // 顶部左侧返回按钮
        val leftButton = findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)
        leftButton?.visibility = View.VISIBLE
        // 答案选项，可长按拖动排序
        val gridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.answer)?.layoutManager = gridLayoutManager
        // Starts with the empty optionBeanArrayList; the options appear only after getTopicDetail
        // adds them.
        adapter = DragAdapter(optionBeanArrayList, this)
        findViewById<RecyclerView>(R.id.answer)?.adapter = adapter
        // helper is a property initialised at construction, so it already exists here even though
        // it is declared further down the class.
        helper.attachToRecyclerView(findViewById<RecyclerView>(R.id.answer))
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).visibility = View.VISIBLE
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).text = "确认考过"
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).setOnClickListener {
            val intent = Intent(this, ConfirmExamActivity::class.java)
            intent.putExtra("id", question_id)
            startActivity(intent)
        }

        //上一题
        findViewById<ImageView>(R.id.pre_question_yuedu).setOnClickListener {
            // Moving to another question restarts this activity with the new id and finishes the
            // current one, so each question gets a fresh instance. When no neighbour exists,
            // getTopicDetail makes the arrow unclickable.
            val intent = Intent(this, DoYueDuTopicTwoActivity::class.java)
            intent.putExtra("question_id", pre_question_id)
            startActivity(intent)
            finish()
        }
        // 下一题
        findViewById<ImageView>(R.id.next_question_yuedu).setOnClickListener {
            val intent = Intent(this, DoYueDuTopicTwoActivity::class.java)
            intent.putExtra("question_id", next_question_id)
            startActivity(intent)
            finish()
        }
        // 收藏和取消收藏
        findViewById<LinearLayout>(R.id.ll_shoucang).setOnClickListener {
            doCollectAction()
        }

        // tagAdapter
        val tagLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.topic_tags)?.layoutManager = tagLayoutManager
        topic_tags_adapter = TopicTagsAdapter(topicTagsArrayList, this)
        findViewById<RecyclerView>(R.id.topic_tags)?.adapter = topic_tags_adapter

        // 提交
        findViewById<ImageView>(R.id.commit).setOnClickListener {
            // dragArrayList becomes non-empty only after onMove has run at least once, so
            // doSar(true) means the user reordered the options.
            if (dragArrayList.isNotEmpty()) {
                // 有拖动
                doSar(true)
            } else {
                doSar(false)
            }
        }
        // The tab pager is built before the detail request is made; the response fills the other
        // views asynchronously.
        initData()
        getTopicDetail()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    override fun rightButton_click(v: View) {
    }

    /**
     * Long-press drag for the option list: vertical moves only, no swipe, a short vibration on
     * selection changes and a selected state while an item is held.
     */
    var helper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
        ): Int {
            // 只能上下拖动
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = 0 //不能左右滑动
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        // Called repeatedly as the held item passes others, each time swapping it with its
        // neighbour. Example: options A,B,C with C dragged to the top give swap(2,1) -> A,C,B and
        // then swap(1,0) -> C,A,B.
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
        ): Boolean {
            //拖动时会一直调用
            //目标位置 两个item索引交换
            Collections.swap(
                optionBeanArrayList,
                viewHolder.adapterPosition,
                target.adapterPosition
            )
            //数据更改要适配器显效果
            adapter!!.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
            // Aliases the option list rather than copying it, so from here on dragArrayList and
            // optionBeanArrayList hold the same order.
            dragArrayList = optionBeanArrayList
            Log.d(TAG, "onMove: ${dragArrayList}")
            // Returning false tells ItemTouchHelper not to call onMoved; the data swap and
            // notifyItemMoved above already carry the move.
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        // 选中状态变化时震动一下
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // Runs on every change, including the drop back to idle, so the phone vibrates for 100
            // ms both when an item is picked up and when it is released.
            val vibrator: Vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(100)
            // ItemTouchHelper passes a null viewHolder for the idle state, which is why the
            // selected flag is set only for non-idle states; clearView resets it.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder!!.itemView.isSelected = true
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.isSelected = false
        }

        //是否长按拖动开关
        override fun isLongPressDragEnabled(): Boolean {
            return true
        }
    })

    /**
     * Loads the question keyed by question_id and fills the options, title, favourite icon,
     * navigation arrows and tags from one response, all inside onSuccess.
     */
    private fun getTopicDetail() {
        manageRpcCall(
            appService.getTingliTopicOneDetail(
                question_id),
            object : NetHandleSubscriber<TingliTopicOneDetailBean>() {
                override fun onSuccess(
                    t: TingliTopicOneDetailBean?,
                    pagination: Pagination
                ) {
                    super.onSuccess(t, pagination)
                    realResult = t?.content?.answer
                    // The server's option list becomes the working list that onMove reorders and
                    // doSar reads; the same options are also added to the adapter for display.
                    optionBeanArrayList = t?.content?.options!!
                    adapter?.addAll(t?.content?.options)
                    adapter?.notifyDataSetChanged()

                    category_id = t?.category_id
                    // Title is "# " plus the question id, e.g. id 42 gives "# 42"; title_name
                    // below appends the question title after it.
                    titleContent = "# "+t?.id

                    setActivityTitle(titleContent)
                    analyze = t?.content?.analyze
                    findViewById<TextView>(R.id.title_name).text = "# "+ t?.id + " " + t?.title
                    // A collection value of "1" shows the red favourite icon and any other
                    // non-blank value the empty one; a blank or null value leaves the icon as it
                    // was.
                    if (!t?.collection.isNullOrBlank()) {
                        if (t?.collection == "1") {
                            findViewById<ImageView>(R.id.shoucang_src).setImageResource(
                                R.mipmap.collect_red
                            )
                        } else {
                            findViewById<ImageView>(R.id.shoucang_src).setImageResource(
                                R.mipmap.collect_none
                            )
                        }
                    }
                    // A missing, blank or "0" previous id greys out the arrow and makes it
                    // unclickable; the next-question block below follows the same rule.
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

                    // Tags are both stored and appended to the tag adapter that onCreate created
                    // with the initial empty list.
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

    /**
     * Opens a bottom sheet with the correct answer and analysis; both are null until
     * getTopicDetail has succeeded, and the view argument is not used.
     */
    fun showDialog(view: View?) {
        MyBottomSheetDialog(realResult, analyze).show(supportFragmentManager, "")
    }

    // 收藏或者取消收藏
    private fun doCollectAction() {
        // The server response flag rey tells which state was reached: true shows the red icon with
        // a success toast, false the empty icon with an un-collect toast.
        manageRpcCall(
            appService.collectQuestion(
                question_id, category_id
            ),
            object : NetHandleSubscriber<IsCollectionBean>() {
                override fun onSuccess(
                    t: IsCollectionBean,
                    pagination: Pagination
                ) {
                    super.onSuccess(t, pagination)
                    if (t.rey) {
                        showToast("收藏成功~")
                        findViewById<ImageView>(R.id.shoucang_src).setImageResource(
                            R.mipmap.collect_red
                        )
                    } else {
                        showToast("取消收藏成功~")
                        findViewById<ImageView>(R.id.shoucang_src).setImageResource(
                            R.mipmap.collect_none
                        )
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
     * Both tab fragments get the same Bundle holding question_id.
     */
    private fun initData() {
        val bundle = Bundle()
        bundle.putString("question_id",question_id)
        val excellentAudioFragment = ExcellentAudioFragment()
        excellentAudioFragment.arguments = bundle
        val myAudioFragment = MyAudioFragment()
        myAudioFragment.arguments = bundle
        fragments.add(excellentAudioFragment)
        fragments.add(myAudioFragment)
        // With two fragments the limit is 2, so neither tab is destroyed when the user switches
        // between them.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = (object :
            FragmentPagerAdapter(this.supportFragmentManager) {
            override fun getItem(i: Int): Fragment {
                return fragments[i]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mDataList[position]
            }
        })
        // Tab labels come from getPageTitle, i.e. from mDataList by position.
        xTabLayout_yuedu.setupWithViewPager(viewPager)
    }




    //确认要提交了
    private fun doSar(reordered: Boolean) {
        // Rebuilds both key lists from scratch so a repeated submit does not append to the
        // previous one.
        if (dragList.isNotEmpty()){
            dragList.clear()
        }
        for(ele in dragArrayList){
            // A null option or key becomes the text "null" through toString.
            dragList.add(ele?.key.toString())
        }
        if (optionList.isNotEmpty()){
            optionList.clear()
        }
        for (ele in optionBeanArrayList){
            optionList.add(ele?.key.toString())
        }
        // reordered picks which key list is sent. After a drag both lists hold the same keys,
        // because dragArrayList is the option list itself; without a drag only optionList has
        // content. Example: keys A,B,C reordered to C,A,B are sent and shown as "C,A,B".
        if (reordered){
            manageRpcCall(
                appService.doSar(question_id, "10", dragList.joinToString(",")
                ),
                object : NetHandleSubscriber<SarOrMarBean>() {
                    override fun onSuccess(
                        t: SarOrMarBean?,
                        pagination: Pagination
                    ) {
                        super.onSuccess(t, pagination)
                        // Posts a DoQuestionEvent for any EventBus subscribers, then opens the
                        // result screen with the submitted order, the correct answer and both ids;
                        // this activity is not finished, so back returns to it.
                        EventBus.getDefault().post(DoQuestionEvent())
                        val result = dragList.joinToString(",")
                        val intent = Intent(
                            this@DoYueDuTopicTwoActivity,
                            DoYueDuTopicTwoResultActivity::class.java
                        )
                        intent.putExtra("result", result)
                        intent.putExtra("realResult",realResult)
                        intent.putExtra("question_id",question_id)
                        intent.putExtra("category_id",category_id)

                        startActivity(intent)

                    }

                    override fun onApiError(message: String) {
                        super.onApiError(message)
                    }

                    override fun onHttpError(message: String) {
                        super.onHttpError(message)
                    }

                })
        } else{
            // Same request and result screen as above, but built from optionList, the order the
            // server sent.
            manageRpcCall(
                appService.doSar(question_id, "10", optionList.joinToString(",")
                ),
                object : NetHandleSubscriber<SarOrMarBean>() {
                    override fun onSuccess(
                        t: SarOrMarBean?,
                        pagination: Pagination
                    ) {
                        super.onSuccess(t, pagination)
                        EventBus.getDefault().post(DoQuestionEvent())
                        val result = optionList.joinToString(",")
                        val intent = Intent(
                            this@DoYueDuTopicTwoActivity,
                            DoYueDuTopicTwoResultActivity::class.java
                        )
                        intent.putExtra("result", result)
                        intent.putExtra("realResult",realResult)
                        intent.putExtra("question_id",question_id)
                        intent.putExtra("category_id",category_id)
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

    }


}
