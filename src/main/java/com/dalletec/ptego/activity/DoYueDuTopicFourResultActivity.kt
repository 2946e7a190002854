/*
 * Shows the scored result of a reading item as a single-column list of options, each tagged with a
 * flag that the adapter renders. onCreate reads the category, the two result strings and the
 * question id from the intent and shows the strings. It then attaches an adapter over an empty
 * list before getTopicDetail runs. The success callback compares the "result" entries with the
 * "realResult" entries, tags every option returned by the server, and hands the options to the
 * adapter. Afterwards the work lists are cleared, so a later response starts from empty.
 */
package com.dalletec.ptego.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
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

class DoYueDuTopicFourResultActivity : BaseActivity() {

    private var category_id: String? = null
    private var question_id: String? = null
    private var options: ArrayList<OptionBean>? = null
    private var results: String? = null
    private var realResults: String? = null
    private var optionBeanArrayList = mutableListOf<OptionBean>()
    private var greenList = mutableListOf<String>()        // 正确答案
    private var redList = mutableListOf<String>()        // 用户答错的选项
    private val appService = RetrofitFactory().createService(AppService::class.java,true,this)
    private var adapter: SingleOptionResultAdapter?=null
    companion object {
        const val TAG = "DoKouYuTopicResultActivity"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_yue_du_topic_one_result)
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)?.let {
            it.visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).text ="返回题库"
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).setOnClickListener {
            var intent = Intent(this, ExerciseActivity::class.java)
            intent.putExtra("category_id", category_id)
            startActivity(intent)
            finish()
        }
        category_id = intent.extras?.getString("category_id")
        results = intent.extras?.getString("result")
        realResults = intent.extras?.getString("realResult")
        question_id = intent.extras?.getString("question_id")

        setActivityTitle("得分详情")
        findViewById<TextView>(R.id.result).text = results
        findViewById<TextView>(R.id.realResult).text = realResults
        // A staggered grid with a single span lays the options out as one vertical column.
        val manager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        val recycle = findViewById<RecyclerView>(R.id.answer)
        recycle?.layoutManager = manager

        // The adapter starts on the empty optionBeanArrayList; options reach it only after the
        // detail request succeeds.
        adapter = SingleOptionResultAdapter(optionBeanArrayList, this)
        findViewById<RecyclerView>(R.id.answer)?.adapter = adapter
        getTopicDetail()
    }

    private fun getTopicDetail() {
        manageRpcCall(appService.getTingliTopicOneDetail(question_id), object : NetHandleSubscriber<TingliTopicOneDetailBean>() {
            override fun onSuccess(t: TingliTopicOneDetailBean?, pagination: Pagination) {
                dissmissProDialog()
                super.onSuccess(t, pagination)
                // The server's options must be non-null; each option's key is compared with the
                // comma-separated entries below.
                options = t?.content?.options!!

                // chosenList holds the "result" extra and answerList the "realResult" extra; the
                // loop below treats the second as the correct answers.
                val chosenList = results?.split(",")
                val answerList = realResults?.split(",")
                answerList?.let {
                    it.forEach { answerStr ->
                        greenList.add(answerStr)
                    }
                }
                // Both the "result" and "realResult" extras must be present, since both split
                // lists are asserted non-null here; chosen entries that also appear among the
                // answers stay out of redList.
                for (i in 0..chosenList!!.size - 1) {
                    // 用户的做题答案，数据库的答案里都没有
                    if (!answerList!!.contains(chosenList[i])) {
                        redList.add(chosenList[i])
                    }
                }
                // Green takes precedence over red. Example: result "A,C" and realResult "A,B" give
                // greenList [A, B] and redList [C], so A and B get flag "1", C gets "2" and an
                // untouched D gets "0".
                options?.forEach {
                    if (greenList.contains(it.key)) {
                        it.flag = "1"
                    } else if (redList.contains(it.key)) {
                        it.flag = "2"
                    } else {
                        it.flag = "0"
                    }
                }
                adapter?.addAll(options)
                adapter?.notifyDataSetChanged()


                // Clearing here keeps a repeated success callback from reusing entries from the
                // previous response; flags already written onto the options are not affected.
                greenList.clear()
                redList.clear()

            }

            // Both error paths close the progress dialog and show the message in a dialog, leaving
            // the list empty.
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
