/*
 * Shows the scored result of a listening item: it displays the two score strings passed in the
 * intent, then fetches the question detail and renders the passage. In that passage the user's
 * selected ranges are highlighted, and each option word is followed by its answer in green.
 * onCreate must set question_id and resultBeanList before getTopicDetail runs, because the success
 * callback reads them. In that callback the option-to-answer map is built first, option words are
 * then found in the unmodified passage, and only after that is text inserted, with a running
 * offset keeping later positions aligned.
 */
package com.dalletec.ptego.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.dalletec.ptego.BaseActivity
import com.dalletec.ptego.R
import com.dalletec.ptego.net.AppService
import com.dalletec.ptego.net.NetHandleSubscriber
import com.dalletec.ptego.net.Pagination
import com.dalletec.ptego.net.RetrofitFactory
import com.dalletec.ptego.responseBean.SelectBean
import com.dalletec.ptego.responseBean.YueDuTopicOneDetailBean
import com.dalletec.ptego.util.RadiusBgSpan
import com.dalletec.ptego.view.dragFillBlank.AnswerRange

import java.util.regex.Pattern

class DoTingLiTopicFiveResultActivity : BaseActivity() {


    private var question_id: String? = null
    private  var category_id: String? = null

    private var passage: String? = null
    private var rangeList = mutableListOf<AnswerRange>()
    private var resultList = mutableListOf<String>()
    private var realResultList = mutableListOf<String>()
    private var finalResultList = mutableListOf<String>()
    private var answerMap = mutableMapOf<String, String>()    // 答案map
    private var results: String? = null
    private var realResults: String? = null

    private val appService = RetrofitFactory().createService(AppService::class.java,true,this)
    var optionList = mutableListOf<String>()
    var answerList = mutableListOf<String>()//接口返回的答案列表
    var greenList = mutableListOf<String>()
    var greenBackList = mutableListOf<String>()

    var resultBeanList = mutableListOf<SelectBean>()
    val answerBeanList = mutableListOf<SelectBean>()//答案高亮范围列表
    val optionBeanList = mutableListOf<SelectBean>()
    val greenBeanList = mutableListOf<SelectBean>()
    val greenBackBeanList = mutableListOf<SelectBean>()

    companion object {
        const val TAG = "DoTingLiTopicFiveResultActivity"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_ting_li_topic_five_result)
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)?.let {
            it.visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).text ="返回题库"
        // Opens ExerciseActivity for the same category and finishes this screen, so going back
        // from there does not return here.
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).setOnClickListener {
            var intent =
                Intent(this, ExerciseActivity::class.java)
            intent.putExtra("category_id", category_id)
            startActivity(intent)
            finish()
        }
        category_id = intent.extras?.getString("category_id")
        results = intent.extras?.getString("result")
        realResults = intent.extras?.getString("realResult")
        question_id = intent.extras?.getString("question_id")
        // The non-null assertion means callers must always supply the resultBean extra, and each
        // start/end must index into the passage fetched later.
        resultBeanList = intent.extras?.getParcelableArrayList<SelectBean>("resultBean")!!
        setActivityTitle("得分详情")
        findViewById<TextView>(R.id.result).text = results
        findViewById<TextView>(R.id.realResult).text = realResults

        getTopicDetail()
    }

    private fun getTopicDetail() {
        manageRpcCall(appService.getYueDuTopicOneDetail(question_id), object : NetHandleSubscriber<YueDuTopicOneDetailBean>() {
            override fun onSuccess(t: YueDuTopicOneDetailBean?, pagination: Pagination) {
                dissmissProDialog()
                super.onSuccess(t, pagination)
                // Options and answers are parallel comma-separated lists, with option i mapping to
                // answer i. The answer list therefore needs at least as many entries as the option
                // list, and a repeated option keeps the answer at its last position.
                answerList = t?.content?.answer?.split(",") as MutableList<String>
                optionList = t?.content?.options?.split(",") as MutableList<String>
                for (i in 0..optionList.size - 1) {
                    answerMap.put(optionList[i], answerList[i])
                }
                passage = t?.content?.content

                val spannable = SpannableStringBuilder(passage)
                // The user's ranges are spanned onto the passage before any insertion;
                // SpannableStringBuilder shifts spans that lie after an insertion point, so they
                // stay on the same words once answers are added.
                for (bean in resultBeanList) {
                    spannable.setSpan(
                        RadiusBgSpan(
                            resources.getColor(R.color.frame_common_top_backgroundColor),
                            Color.parseColor("#FFFFFF"),
                            5
                        ),
                        bean.start,
                        bean.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Tokens are runs of ASCII letters, digits and apostrophes, so "don't" is one
                // token and spaces or punctuation split words. Only tokens exactly equal to an
                // option (case-sensitive) are kept, and every occurrence of an option gets its own
                // SelectBean.
                val patternOp = Pattern.compile("[a-zA-Z0-9']+")
                val matcherOp = patternOp.matcher(passage)
                while (matcherOp.find()) {
                    var optionWord = matcherOp.group()

                    if (optionList.contains(optionWord)) {
                        var optionBean =
                            SelectBean(
                                optionWord,
                                matcherOp.start(),
                                matcherOp.end()
                            )
                        optionBeanList.add(optionBean)
                    }
                }
                val optionSize = optionBeanList.size
                if (optionSize > 0) {
                    // 在每个选项后插入"(答案)"，indexBack 为已插入文本造成的偏移
                    var indexBack = 0
                    for (i in 0..optionSize - 1) {
                        spannable.insert(
                            indexBack + optionBeanList[i].end,
                            "(" + answerMap[optionBeanList[i].selectEntry] + ")"
                        )
                        var answerBean = answerMap[optionBeanList[i].selectEntry]?.let {
                            SelectBean(it, indexBack + optionBeanList[i].end, indexBack + optionBeanList[i].end + ("(" + answerMap[optionBeanList[i].selectEntry] + ")").length)
                        }
                        // Not null here, because every matched option word is a key of answerMap.
                        answerBeanList.add(answerBean!!)
                        indexBack += ("(" + answerMap[optionBeanList[i].selectEntry] + ")").length
                    }
                }
                // Each answer range includes the parentheses, so the whole inserted "(answer)"
                // text turns green.
                for (bean in answerBeanList) {
                    spannable.setSpan(
                        ForegroundColorSpan(Color.GREEN),
                        bean.start,
                        bean.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                findViewById<TextView>(R.id.echo).text = spannable
                findViewById<TextView>(R.id.echo).setMovementMethod(LinkMovementMethod.getInstance());
            }

            // Both error paths close the progress dialog and show the message in a dialog; the
            // echo view is then left without text.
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

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun rightButton_click(v: View) {
    }
}
