/*
 * Shows the score details of one reading question: the user's answer and the correct answer arrive
 * as intent extras, and the question's options are fetched by question_id and listed with a flag
 * on each one. onCreate reads the extras, binds the adapter to an empty list, then calls
 * getTopicDetail. That call's success callback flags every option and hands the options to the
 * adapter. The extras must be read before getTopicDetail runs, because the request and the
 * flagging use question_id, result and realResult.
 */
package com.dalletec.ptego.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dalletec.ptego.BaseActivity
import com.dalletec.ptego.R
import com.dalletec.ptego.adapter.SingleOptionResultAdapter
import com.dalletec.ptego.net.AppService
import com.dalletec.ptego.net.NetHandleSubscriber
import com.dalletec.ptego.net.Pagination
import com.dalletec.ptego.net.RetrofitFactory
import com.dalletec.ptego.responseBean.OptionBean
import com.dalletec.ptego.responseBean.TingliTopicOneDetailBean

import kotlinx.android.synthetic.main.activity_do_yue_du_topic_one_result.*

class DoYueDuTopicOneResultActivity : BaseActivity(){
    // Used only to send the user back to ExerciseActivity in the same category.
    private var category_id: String? = null
    private var results: String? = null
    private var question_id: String? = null
    private var adapter: SingleOptionResultAdapter? = null
    private var options: ArrayList<OptionBean>? = null
    private var realResults: String? = null
    // Starts empty and is given to the adapter in onCreate; rows appear only after getTopicDetail
    // succeeds.
    private var optionBeanArrayList = mutableListOf<OptionBean>()
    private val appService = RetrofitFactory().createService(
        AppService::class.java,
        true,
        this
    )
    override fun rightButton_click(v: View) {}
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_yue_du_topic_one_result)
        ib_frame_common_top_leftButton?.setVisibility(View.VISIBLE)
        ib_frame_common_top_leftButton.setOnClickListener { finish() }
        ib_frame_common_top_rightButton.setText("返回题库")
        // The listener reads category_id when it is clicked, so it gets the value loaded from the
        // extras a few lines below.
        ib_frame_common_top_rightButton.setOnClickListener {
            val intent = Intent(
                this@DoYueDuTopicOneResultActivity,
                ExerciseActivity::class.java
            )
            intent.putExtra("category_id", category_id)
            startActivity(intent)
            finish()
        }
        category_id = intent.extras?.getString("category_id")
        results = intent.extras?.getString("result")
        realResults = intent.extras?.getString("realResult")
        question_id = intent.extras?.getString("question_id")
        setActivityTitle("得分详情")
        result.text = results
        realResult.text = realResults
        // A span count of 1 with vertical orientation lays the options out one per row.
        val mLayoutManager = StaggeredGridLayoutManager(
            1,
            StaggeredGridLayoutManager.VERTICAL
        )
        answer?.setLayoutManager(mLayoutManager)
        adapter = SingleOptionResultAdapter(optionBeanArrayList, this)
        answer?.setAdapter(adapter)
        getTopicDetail()
    }

    private fun getTopicDetail() {
        // On success, onSuccess dismisses the progress dialog first and then flags the returned
        // options. On either kind of error, the dialog is dismissed and the message is shown.
        manageRpcCall(appService.getTingliTopicOneDetail(question_id), object : NetHandleSubscriber<TingliTopicOneDetailBean>() {
            override fun onSuccess(t: TingliTopicOneDetailBean?, pagination: Pagination) {
                dissmissProDialog()
                super.onSuccess(t, pagination)
                options = t?.content?.options!!
                // Flag each option: "1" correct or chosen correctly, "2" chosen but wrong, "0" untouched
                for (i in 0..options!!.size - 1) {
                    // This is the wrong-answer case: the answers differ and the user's answer is
                    // not a substring of the correct one. For example, with result "B" and
                    // realResult "A", option B gets "2", A gets "1" and C gets "0".
                    if (results != realResults && !realResults!!.contains(results.toString())) {
                        if (results!!.contains(options!![i].key.toString())) {
                            options!![i].flag = "2"
                        } else if (realResults!!.contains(options!![i].key.toString())) {
                            options!![i].flag = "1"
                        } else {
                            options!![i].flag = "0"
                        }
                    } else {
                        // Reached when the answer equals or is contained in realResult. For
                        // example, with result "A" and realResult "AC", options A and C both get
                        // "1" and every other option gets "0".
                        if (results!!.contains(options!![i].key.toString())) {
                            options!![i].flag = "1"
                        } else if (realResults!!.contains(options!![i].key.toString())) {
                            options!![i].flag = "1"
                        } else {
                            options!![i].flag = "0"
                        }
                    }
                }
                // The adapter's notifyDataSetChanged call redraws the list with the newly flagged
                // options.
                adapter?.addAll(options)
                adapter?.notifyDataSetChanged()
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

    override fun onResume() {
        super.onResume()
    }

    protected override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {}


    companion object {
        const val TAG = "DoYueDuTopicOneResultActivity"

    }
}
