/*
 * Shows the score details for a reading exercise. The user's answer and the correct answer arrive
 * as intent extras and are shown as text. The question is then fetched by its id, and its options
 * are listed in correct-answer order. The list is filled in the network callback: matching options
 * are appended to the list the DragAdapter already holds, and the adapter is then notified. The
 * toolbar closes the screen, or reopens ExerciseActivity for the same category.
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
import com.dalletec.ptego.adapter.DragAdapter
import com.dalletec.ptego.net.AppService
import com.dalletec.ptego.net.NetHandleSubscriber
import com.dalletec.ptego.net.Pagination
import com.dalletec.ptego.net.RetrofitFactory
import com.dalletec.ptego.responseBean.OptionBean
import com.dalletec.ptego.responseBean.TingliTopicOneDetailBean

class DoYueDuTopicTwoResultActivity : BaseActivity() {
    /**
     * The same list instance is handed to DragAdapter in onCreate and filled later in onSuccess,
     * so it must be mutated rather than replaced.
     */
    private var optionBeanArrayList: MutableList<OptionBean> = mutableListOf()
    private var adapter: DragAdapter? = null


    private val appService: AppService =  RetrofitFactory().createService(AppService::class.java,true, this)
    private var category_id: String? = null
    private var results: String? = null
    private var realResults: String? = null

    private var question_id: String? = null

    /**
     * Options of the fetched question; findOption searches this list by key.
     */
    private var options: ArrayList<OptionBean>? = null


    companion object {
        const val TAG = "DoYueDuTopicTwoResultActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_yue_du_topic_one_result)
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ib_frame_common_top_leftButton).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).text = "返回题库"
        // Starts ExerciseActivity with the category_id read from the intent and then finishes this
        // screen, so it is not left on the back stack. category_id is already set by the time a
        // click can happen.
        findViewById<Button>(R.id.ib_frame_common_top_rightButton).setOnClickListener {
            val intent = Intent(this, ExerciseActivity::class.java)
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
        // With one span and vertical orientation, the staggered grid lays the options out as a
        // plain vertical list.
        var layoutManager: StaggeredGridLayoutManager? = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.answer)?.setLayoutManager(layoutManager)
        adapter = DragAdapter(optionBeanArrayList, this@DoYueDuTopicTwoResultActivity)
        findViewById<RecyclerView>(R.id.answer)?.setAdapter(adapter)
        // Called last, because the request uses question_id and the result depends on realResults,
        // both read from the intent above.
        getTopicDetail()
    }


    private fun getTopicDetail() {


        manageRpcCall(
            appService.getTingliTopicOneDetail(question_id),
            object : NetHandleSubscriber<TingliTopicOneDetailBean?>() {

                override fun onSuccess(
                    tingliTopicOneDetailBean: TingliTopicOneDetailBean?,
                    pagination: Pagination
                ) {
                    dissmissProDialog()
                    super.onSuccess(tingliTopicOneDetailBean, pagination)
                    options = tingliTopicOneDetailBean?.content?.options
                    // Lists the options in the order given by the comma-separated correct keys
                    var correctKeys: List<String>? = realResults?.split(",")
                    // Each key is resolved with the first matching option. For example,
                    // realResults "C,A" appends option C and then option A, and every key must
                    // match some option key.
                    for (i in 0 until correctKeys!!.size) {
                        optionBeanArrayList.add(findOption(correctKeys.get(i), options).get(0))
                    }
                    // A full refresh is needed because the adapter was created on the empty list
                    // and nothing else tells it about the new items.
                    adapter?.notifyDataSetChanged()

                }

                override fun onApiError(message: String) {
                    super.onApiError(message)
                    dissmissProDialog()
                    // On either error the list stays empty and the message is shown in a dialog.
                    ShowCommonDialogNoQuit(message)
                }

                override fun onHttpError(message: String) {
                    super.onHttpError(message)
                    dissmissProDialog()
                    ShowCommonDialogNoQuit(message)
                }
            }
        )

    }
    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Scans the list in order and collects every option whose key equals the given key, so
     * duplicates are all kept and an unknown key yields an empty list.
     */
    private fun findOption(
        key: String,
        list: ArrayList<OptionBean>?
    ): List<OptionBean> {
        var matches: ArrayList<OptionBean> = ArrayList()
        for (item in list!!) {
            if (item.key == key) {
                matches.add(item)
            }
        }
        return matches
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }



    override fun rightButton_click(v: View) {
    }
}
