/*
 * Shows the score details for a fill-in-the-blank question: the user's answers and the correct
 * answers, passed in the launching Intent as comma-separated strings, with the question text
 * marked up in a FillBlankResultView. onCreate reads the extras and, by the "flag" extra, fetches
 * either the reading or the listening question detail. Both success callbacks find each "___"
 * blank in the content, turn it into an AnswerRange, and hand the text, the ranges and
 * "answer(correct)" labels to the view. Each load appends to rangeList and finalResultList, so
 * they are filled once per activity.
 */
package com.dalletec.ptego.activity

import android.content.Intent
import android.os.Bundle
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
import com.dalletec.ptego.responseBean.TingliTopicOneDetailBean
import com.dalletec.ptego.responseBean.YueDuTopicOneDetailBean
import com.dalletec.ptego.util.CommonUtils
import com.dalletec.ptego.view.FillBlankResultView
import com.dalletec.ptego.view.dragFillBlank.AnswerRange
import com.dalletec.ptego.widget.IosDialog

/**
 * 填空题 得分详情显示
 */
class DoYueDuTopicThreeResultActivity : BaseActivity() {
    /**
     * Built in init, which runs before onCreate, and the activity itself is passed to the factory.
     */
    private val appService: AppService
    /**
     * One AnswerRange per blank, spanning the three underscore characters of "___".
     */
    private lateinit var rangeList: MutableList<AnswerRange>

    private var source: String? = null

    /**
     * User answers, split from the "result" extra on commas.
     */
    private var resultList: MutableList<String> = ArrayList()
    /**
     * Correct answers, split from the "realResult" extra in the same way, matched to resultList by
     * position.
     */
    private var realResultList: MutableList<String> = ArrayList()
    /**
     * One "user(correct)" label per correct answer, built in the success callbacks.
     */
    private var finalResultList: MutableList<String> = ArrayList()

    private var category_id: String? = null
    private var results: String? = null
    private var realResults: String? = null
    private var question_id: String? = null
    /**
     * "2" selects the reading endpoint; any other value, null included, selects the listening
     * endpoint.
     */
    private var flag: String? = null

    init {
        this.rangeList = ArrayList()
        this.appService = RetrofitFactory().createService(AppService::class.java, true, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_yue_du_topic_three_result)

        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)
                .setOnClickListener {
                    finish()
                }

        // Goes back to the question list for the same category_id and closes this screen.
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).text = "返回题库"
        findViewById<Button>(R.id.ib_frame_common_top_rightButton)
                .setOnClickListener {
                    val intent = Intent(this, ExerciseActivity::class.java)
                    intent.putExtra("category_id", category_id)
                    startActivity(intent)
                    finish()
                }

        // The click listeners above read category_id only when tapped, so setting it here after
        // they are attached is enough.
        category_id = intent.extras?.getString("category_id")
        results = intent.extras?.getString("result")
        realResults = intent.extras?.getString("realResult")
        question_id = intent.extras?.getString("question_id")
        flag = intent.extras?.getString("flag")

        setActivityTitle("得分详情")
        // The raw comma-separated strings are shown as they arrived, before any splitting.
        findViewById<TextView>(R.id.result).text = results
        findViewById<TextView>(R.id.realResult).text = realResults
        if (flag == "2") {
            getTopicDetail()
        } else {
            getTingliTopicDetail()
        }
    }

    private fun getTopicDetail() {
        // Both failure callbacks close the progress dialog and show the error message in a dialog
        // that does not quit the screen.
        manageRpcCall(appService.getYueDuTopicOneDetail(question_id), object : NetHandleSubscriber<YueDuTopicOneDetailBean>() {
            override fun onApiError(pErrMsg: String) {
                super.onApiError(pErrMsg)
                this@DoYueDuTopicThreeResultActivity.dissmissProDialog()
                ShowCommonDialogNoQuit(pErrMsg)
            }

            override fun onHttpError(pErrMsg: String) {
                super.onHttpError(pErrMsg)
                this@DoYueDuTopicThreeResultActivity.dissmissProDialog()
                ShowCommonDialogNoQuit(pErrMsg)
            }

            //成功回调
            override fun onSuccess(t: YueDuTopicOneDetailBean?, pPagination: Pagination) {
                this@DoYueDuTopicThreeResultActivity.dissmissProDialog()
                super.onSuccess(t, pPagination)

                // For example, "cat,dog" becomes ["cat", "dog"].
                resultList = results?.split(",") as MutableList<String>
                realResultList = realResults?.split(",") as MutableList<String>

                source = t?.content?.content
                // Searches the whole content from position 0 for every occurrence of the
                // three-underscore marker.
                val list = CommonUtils.findAllIndex(source, 0, "___") //找出所有空白的坐标
                // A source with no "___" gives [-1], so the question is treated as having no
                // valid blank. A blank at index 0 passes like any other.
                if (list.size > 0 && list[0] >= 0) {
                    for (i in list) {
                        // A blank found at position 12 gives the range 12 to 15, covering the
                        // three underscores.
                        rangeList.add(AnswerRange(i, i + 3))
                    }
                } else {
                    // The dialog cannot be dismissed by going back, and the activity closes only
                    // when the user confirms.
                    IosDialog(this@DoYueDuTopicThreeResultActivity)
                            .builder()
                            .setTitle("温馨提示")
                            .setMsg("此题目后台出题错误，未发现有效填空区域，请联系后台管理员")
                            .setCancelable(false)
                            .setPositiveButton("确定") {
                                finish()
                            }.show()

                }
                // The view gets the full source text together with the blank ranges computed
                // above.
                findViewById<FillBlankResultView>(R.id.dfbv_content).setData(source, rangeList)
                // The loop runs over the correct answers, so resultList needs at least as many
                // entries as realResultList; with results "cat,dog" and realResults "cat,fox" the
                // labels are "cat(cat)" and "dog(fox)".
                for (i in 0..realResultList.size - 1) {
                    finalResultList.add(resultList[i] + "(" + realResultList[i] + ")")
                }
                for (i in 0..realResultList.size - 1) {
                    // The view receives the combined labels together with the correct answers.
                    findViewById<FillBlankResultView>(R.id.dfbv_content).updateAnswer(finalResultList, realResultList)
                }
            }
        });
    }

    private fun getTingliTopicDetail() {
        // Follows the same flow as getTopicDetail, but reads its content from the listening
        // question detail.
        manageRpcCall(appService.getTingliTopicOneDetail(question_id), object : NetHandleSubscriber<TingliTopicOneDetailBean>() {
            override fun onApiError(pErrMsg: String) {
                super.onApiError(pErrMsg)
                this@DoYueDuTopicThreeResultActivity.dissmissProDialog()
                ShowCommonDialogNoQuit(pErrMsg)
            }

            override fun onHttpError(pErrMsg: String) {
                super.onHttpError(pErrMsg)
                this@DoYueDuTopicThreeResultActivity.dissmissProDialog()
                ShowCommonDialogNoQuit(pErrMsg)
            }

            //成功回调
            override fun onSuccess(t: TingliTopicOneDetailBean?, pPagination: Pagination) {
                this@DoYueDuTopicThreeResultActivity.dissmissProDialog()
                super.onSuccess(t, pPagination)

                // Splitting happens only after the request succeeds, so the lists remain empty
                // until then.
                resultList = results?.split(",") as MutableList<String>
                realResultList = realResults?.split(",") as MutableList<String>

                source = t?.content?.content
                val list = CommonUtils.findAllIndex(source, 0, "___") //找出所有空白的坐标
                if (list.size > 0 && list[0] >= 0) {
                    for (i in list) {
                        rangeList.add(AnswerRange(i, i + 3))
                    }
                } else {
                    IosDialog(this@DoYueDuTopicThreeResultActivity)
                            .builder()
                            .setTitle("温馨提示")
                            .setMsg("此题目后台出题错误，未发现有效填空区域，请联系后台管理员")
                            .setCancelable(false)
                            .setPositiveButton("确定") {
                                finish()
                            }.show()

                }
                // Blanks are located the same way as for reading questions, so the view gets
                // ranges that match its source text.
                findViewById<FillBlankResultView>(R.id.dfbv_content).setData(source, rangeList)
                for (i in 0..realResultList.size - 1) {
                    finalResultList.add(resultList[i] + "(" + realResultList[i] + ")")
                }
                for (i in 0..realResultList.size - 1) {
                    findViewById<FillBlankResultView>(R.id.dfbv_content).updateAnswer(finalResultList, realResultList)
                }
            }
        });
    }

    /**
     * The right-button click is handled by the listener set in onCreate, so this override does
     * nothing.
     */
    override fun rightButton_click(v: View) {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Name of the activity, kept as a constant string.
         */
        const val TAG = "DoYueDuTopicThreeResultActivity"
    }

}
