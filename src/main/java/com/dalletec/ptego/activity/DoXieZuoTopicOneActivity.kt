/*
 * Shows one writing question, lets the user type and submit an answer, and moves between
 * neighbouring questions. onCreate wires the views and listeners, builds the two answer tabs
 * through initData, then requests the detail with getTopicDetail. That response fills the text,
 * the tag row, the collection icon, the neighbour ids, and the category_id, realResult and analyze
 * fields that doCollectAction, doSwt and showDialog read later. A TextWatcher keeps a running word
 * count by comparing the last character before and after each edit, with isSpecialChar deciding
 * what counts as a separator. Submitting sends the trimmed answer, posts a DoQuestionEvent and
 * opens a result screen.
 */
package com.dalletec.ptego.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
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
import com.dalletec.ptego.responseBean.TingliTopicOneDetailBean
import com.dalletec.ptego.responseBean.TopicTagBean
import com.dalletec.ptego.widget.ClearEditTextView
import com.dalletec.ptego.widget.MyBottomSheetDialog
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.regex.Pattern

class DoXieZuoTopicOneActivity : BaseActivity() {


    private lateinit var viewPager: ViewPager
    private lateinit var xTabLayout_xiezuo: XTabLayout
    private val record_tabs = arrayOf("答案集锦", "我的答案")
    private val mDataList = listOf(*record_tabs)
    /**
     * Filled once by initData: index 0 is ExcellentAudioFragment and index 1 is MyAudioFragment,
     * matching the titles in mDataList at the same index.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Reassigned to the response's tag_ids in getTopicDetail; the adapter gets those tags through
     * addAll, not through this field.
     */
    private var topicTagsArrayList: MutableList<TopicTagBean>? = ArrayList()
    private var topic_tags_adapter: TopicTagsAdapter? = null

    private var question_id: String? = null
    /**
     * Set only from the detail response, so a collect tap before that response arrives sends null
     * here.
     */
    private var category_id: String? = null
    private var name: String? = null
    /**
     * Stays null until the detail names a neighbour whose id is neither blank nor "0"; the arrow
     * listeners ignore taps while it is null.
     */
    private var pre_question_id: String? = null
    private var next_question_id: String? = null
    private var titleContent: String? = null
    /**
     * analyze and realResult come from the detail response and are what showDialog hands to the
     * bottom sheet.
     */
    private var analyze: String? = null
    private var realResult: String? = null

    /**
     * Last character of the field as seen by beforeTextChanged and onTextChanged. An empty field
     * is stored as "_", which isSpecialChar treats as a separator, so the first typed letter
     * starts a word.
     */
    private var before: String? = null
    private var after: String? = null

    /**
     * Running word count; only afterTextChanged changes it, and it is reset to 0 when the field
     * becomes empty.
     */
    private var count_num = 0

    /**
     * Field lengths before and after the latest edit; afterTextChanged compares them to tell a
     * deletion from an insertion.
     */
    private var before_length = 0
    private var after_length = 0

    private var title: String? = null

    private val appService =
        RetrofitFactory().createService(AppService::class.java, true, this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_do_xiezuo_topic_one)

        viewPager = findViewById(R.id.view_pager)
        xTabLayout_xiezuo = findViewById(R.id.xTablayout)


        // question_id is the only extra read here. It drives the detail request, the fragment
        // arguments, collecting, submitting and the confirm screen.
        val bundle = intent.extras
        question_id = bundle?.getString("question_id")

        findViewById<ImageView?>(R.id.ib_frame_common_top_leftButton)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton).setOnClickListener { v: View? -> finish() }

        findViewById<Button>(R.id.ib_frame_common_top_rightButton).visibility = View.VISIBLE
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).text = "确认考过"
        // ConfirmExamActivity receives the question under the key "id", not "question_id".
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).setOnClickListener { v: View? ->
            val intent = Intent(this, ConfirmExamActivity::class.java)
            intent.putExtra("id",question_id)
            startActivity(intent)
        }

        //标签区域
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)

        findViewById<RecyclerView?>(R.id.topic_tags)?.layoutManager = staggeredGridLayoutManager
        topic_tags_adapter = TopicTagsAdapter(topicTagsArrayList, this)

        findViewById<RecyclerView?>(R.id.topic_tags)?.adapter = topic_tags_adapter


        // Opens the neighbouring question as a fresh instance and finishes this one, so paging
        // does not stack activities. Before the detail arrives a tap does nothing.
        findViewById<ImageView>(R.id.pre_question_yuedu).setOnClickListener { v: View? ->
            if (pre_question_id == null) return@setOnClickListener
            val intent = Intent(this, DoXieZuoTopicOneActivity::class.java)
            intent.putExtra("question_id", pre_question_id)
            startActivity(intent)
            finish()
        }


        findViewById<ImageView>(R.id.next_question_yuedu).setOnClickListener { v: View? ->
            if (next_question_id == null) return@setOnClickListener
            val intent = Intent(this, DoXieZuoTopicOneActivity::class.java)
            intent.putExtra("question_id", next_question_id)
            startActivity(intent)
            finish()
        }

        findViewById<LinearLayout>(R.id.ll_shoucang).setOnClickListener { v: View? ->
            doCollectAction()
        }

        // Trimming drops every character up to and including space from both ends, so an answer of
        // only spaces or newlines gets the toast and is never sent.
        findViewById<ImageView>(R.id.commit).setOnClickListener { v: View? ->
            if (TextUtils.isEmpty(findViewById<ClearEditTextView?>(R.id.answer)?.text.toString().trim { it <= ' ' })) {
                showToast("答案不能为空，请在答题区输入答案后再提交~")
            } else {
                doSwt()
            }
        }

        findViewById<ClearEditTextView>(R.id.answer).addTextChangedListener(object : TextWatcher {


            // Runs before each edit; the stored length and last character form the "before" half
            // of the comparison in afterTextChanged.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (!TextUtils.isEmpty(s)) {
                    before = s.subSequence(s.length - 1, s.length).toString()
                } else {
                    before = "_"
                }
                Log.d(TAG, "before: " + s.length)
                before_length = s.length


            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    after = s.subSequence(s.length - 1, s.length).toString()
                    Log.d(TAG, "after: " + s.length)
                    after_length = s.length
                } else {
                    // The label and count_num are reset here. after and after_length keep their
                    // previous values.
                    count_num = 0
                    findViewById<TextView>(R.id.word_count).text = "Word count：" + 0
                }
            }

            // A word boundary is detected only at the end of the text. Example: typing "hi" into
            // an empty field gives before "_" (special) and after "h" (not special), so the count
            // goes from 0 to 1. Typing "i" changes nothing because "h" is not special. A space
            // changes nothing either. Typing "t" after that space raises the count to 2.
            override fun afterTextChanged(s: Editable) {
                Log.d(TAG, "afterTextChanged: ")
                // Deletion case: removing "t" from "hi t" moves the last character from "t" to "
                // ", non-special to special, so the count drops from 2 to 1. Deleting the space
                // next changes nothing, because the old last character is special.
                if (after_length < before_length) {
                    Log.d(TAG, "come: ")
                    if (!isSpecialChar(before) && isSpecialChar(after)) {
                        count_num = count_num - 1
                        findViewById<TextView>(R.id.word_count).text = "Word count: " + count_num
                    }
                } else {
                    // Insertions and same-length replacements land here. The count rises only when
                    // the old last character is a separator and the new one is not.
                    if (isSpecialChar(before) && !isSpecialChar(after)) {
                        count_num = count_num + 1
                        findViewById<TextView>(R.id.word_count).text = "Word count: " + count_num

                    }
                }


            }

        })


        initData()

        getTopicDetail()

    }

    /**
     * Both values are null until getTopicDetail succeeds; MyBottomSheetDialog gets whatever they
     * hold at tap time.
     */
    fun showDialog(view: View?) {
        val bottomSheetDialog = MyBottomSheetDialog(realResult, analyze)
        bottomSheetDialog.show(supportFragmentManager, "")
    }

    /**
     * The server toggles the collection and reports the new state in rey: true means now
     * collected, false means removed, and the icon follows. On errors only the base subscriber
     * handling runs and the icon is left unchanged.
     */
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

            override fun onApiError(message: String) {
                super.onApiError(message)
            }

            override fun onHttpError(message: String) {
                super.onHttpError(message)
            }
        })
    }

    /**
     * Both fragments share one Bundle carrying question_id, so each page loads data for the same
     * question.
     */
    private fun initData() {
        val bundle = Bundle()
        bundle.putString("question_id", question_id)

        val fragment_jijin = ExcellentAudioFragment()
        fragment_jijin.arguments = bundle
        val fragment_my = MyAudioFragment()
        fragment_my.arguments = bundle

        fragments.add(fragment_jijin)
        fragments.add(fragment_my)
        // With the limit equal to the page count (2), neither page is destroyed when the user
        // switches tabs.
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
        //将控件和ViewPager建立起关联
        xTabLayout_xiezuo.setupWithViewPager(viewPager)
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }


    override fun onResume() {
        super.onResume()
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Most later actions depend on this response: it supplies category_id, the neighbour ids,
     * analyze and realResult. Null fields in t leave the matching views with null text.
     */
    private fun getTopicDetail() {
        manageRpcCall(appService.getTingliTopicOneDetail(question_id), object : NetHandleSubscriber<TingliTopicOneDetailBean?>() {

            override fun onSuccess(t: TingliTopicOneDetailBean?, pagination: Pagination) {
                super.onSuccess(t, pagination)


                findViewById<TextView?>(R.id.content)?.text = t?.content?.content

                findViewById<TextView?>(R.id.question)?.text = t?.content?.problem


                category_id = t?.category_id
                titleContent = "# " +t?.id
                setActivityTitle(titleContent)

                analyze = t?.content?.analyze
                realResult = t?.content?.answer

                findViewById<TextView>(R.id.title_name).text = "# " + t?.id + " " + t?.title
                // A blank or missing collection value leaves the icon as the layout set it. "1"
                // shows collected, and any other value shows not collected.
                if (!t?.collection.isNullOrBlank()) {
                    if (t?.collection == "1") {
                        findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_red)
                    } else {
                        findViewById<ImageView>(R.id.shoucang_src).setImageResource(R.mipmap.collect_none)
                    }
                }

                //上一题
                if (!t?.last_question.isNullOrBlank() && t?.last_question != "0") {
                    // An id of "0" or a blank one means there is no neighbour. The arrow then
                    // shows the disabled image and is made non-clickable, and pre_question_id
                    // keeps its null.
                    pre_question_id = t?.last_question
                    findViewById<ImageView>(R.id.pre_question_yuedu).setImageResource(R.mipmap.pre_question)
                    findViewById<ImageView>(R.id.pre_question_yuedu).isClickable = true
                } else {
                    findViewById<ImageView>(R.id.pre_question_yuedu).setImageResource(R.mipmap.pre_question_none)
                    findViewById<ImageView>(R.id.pre_question_yuedu).isClickable = false

                }
                //下一题
                if (!t?.next_question.isNullOrBlank() && t?.next_question != "0") {
                    next_question_id = t?.next_question
                    findViewById<ImageView>(R.id.next_question_yuedu).setImageResource(R.mipmap.next_question)
                    findViewById<ImageView>(R.id.next_question_yuedu).isClickable = true
                } else {
                    findViewById<ImageView>(R.id.next_question_yuedu).setImageResource(R.mipmap.next_question_none)
                    findViewById<ImageView>(R.id.next_question_yuedu).isClickable = false

                }

                // The adapter receives the tags through addAll and is then redrawn in full with
                // notifyDataSetChanged.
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

    override fun rightButton_click(v: View) {

    }


    /**
     * Sends question_id, the fixed value "10" and the trimmed answer. On success a DoQuestionEvent
     * goes to the default EventBus. DoKouYuTopicThreeResultActivity then opens with the returned
     * id, the answer re-read from the field, flag "2", a confirmation message and category_id,
     * while this activity stays on the back stack.
     */
    private fun doSwt() {
        manageRpcCall(appService.doSWT(question_id,"10", findViewById<ClearEditTextView>(R.id.answer)?.text.toString().trim { it <= ' ' }), object : NetHandleSubscriber<SwtOrWeBean?>() {


            override fun onSuccess(t: SwtOrWeBean?, pagination: Pagination) {
                super.onSuccess(t, pagination)
                EventBus.getDefault().post(DoQuestionEvent())
                val intent = Intent(this@DoXieZuoTopicOneActivity, DoKouYuTopicThreeResultActivity::class.java)
                intent.putExtra("id",t?.id.toString())
                intent.putExtra("answer",findViewById<ClearEditTextView>(R.id.answer)?.text.toString().trim { it <= ' ' })
                intent.putExtra("flag", "2")
                intent.putExtra("detail", "您的答案已成功提交 , 请耐心等待后台审阅~")
                intent.putExtra("category_id", category_id)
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

    companion object {

        const val TAG = "DoTingLiTopicOne"

        /**
         * True if str contains at least one listed character anywhere. Space and newline count as
         * separators, but tab is not in the class. Pattern.matcher throws on a null str.
         */
        fun isSpecialChar(str: String?): Boolean {
            val regEx = ".*[ \n~!@#$%^&*()_+|<>,.?/:;'\\[\\]{}\"]+.*"
            val pat = Pattern.compile(regEx)
            val mat = pat.matcher(str)
            return mat.find()
        }
    }
}
