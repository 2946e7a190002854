/*
 * Lets the user set a study plan: a target score band and an exam time. Two radio groups write
 * their choices into the string fields setscore and settime. Picking a date converts it to epoch
 * seconds through dateToStamp. The commit button checks the fields, sends both strings through
 * appService.setPlan, and on success posts a PlanEvent on the default EventBus and closes the
 * screen.
 */
package com.dalletec.ptego.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.dalletec.ptego.BaseActivity
import com.dalletec.ptego.R
import com.dalletec.ptego.event.PlanEvent
import com.dalletec.ptego.net.AppService
import com.dalletec.ptego.net.NetHandleSubscriber
import com.dalletec.ptego.net.Pagination
import com.dalletec.ptego.net.RetrofitFactory
import java.text.SimpleDateFormat
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

class MakePlanActivity : BaseActivity() {
    private val appService: AppService = RetrofitFactory().createService(AppService::class.java, true, this)

    /**
     * Stays empty until a score button is checked, and commit refuses to submit while it is blank.
     */
    private var setscore: String = ""
    /**
     * Holds either the 未确定 label or an epoch-seconds string produced by dateToStamp.
     */
    private var settime: String = "未确定"

    companion object {
        const val TAG = "MakePlanActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_plan)

        findViewById<ImageView>(R.id.plan_back).setOnClickListener {
            finish()
        }
        // Each radio id maps to a band label, and that label is sent to the server exactly as
        // written.
        findViewById<RadioGroup>(R.id.rg_score).setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rg_five -> {
                    setscore = "85以上"
                }
                R.id.rg_four -> {
                    setscore = "78-85"
                }
                R.id.rg_three -> {
                    setscore = "65-78"
                }
                R.id.rg_two -> {
                    setscore = "50-64"
                }
                R.id.rg_one -> {
                    setscore = "30-49"
                }
            }
        }

        findViewById<RadioGroup>(R.id.rg_time).setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rg_time_one -> {
                    // The picker opens on today's date. Calendar.MONTH is zero-based, like the
                    // month the dialog expects.
                    val calendar = Calendar.getInstance()
                    var mYear = calendar.get(Calendar.YEAR)
                    var mMonth = calendar.get(Calendar.MONTH)
                    var mDay = calendar.get(Calendar.DAY_OF_MONTH)
                    val dialog = DatePickerDialog(
                        this,
                        DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                            mYear = year
                            mMonth = month
                            mDay = dayOfMonth
                            // The listener's month is zero-based, while MM in dateToStamp expects
                            // 1 to 12, so index 2 becomes "3". If the dialog is cancelled, settime
                            // keeps its previous value.
                            settime = dateToStamp("$year-${month + 1}-$dayOfMonth")
                        },
                        mYear,
                        mMonth,
                        mDay
                    )
                    dialog.show()
                }
                // Behaves the same as rg_time_one: it opens a date picker and stores the chosen
                // day as epoch seconds.
                R.id.rg_time_two -> {
                    val calendar = Calendar.getInstance()
                    var mYear = calendar.get(Calendar.YEAR)
                    var mMonth = calendar.get(Calendar.MONTH)
                    var mDay = calendar.get(Calendar.DAY_OF_MONTH)
                    val dialog = DatePickerDialog(
                        this,
                        DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                            mYear = year
                            mMonth = month
                            mDay = dayOfMonth
                            settime = dateToStamp("$year-${month + 1}-$dayOfMonth")
                        },
                        mYear,
                        mMonth,
                        mDay
                    )
                    dialog.show()
                }
                R.id.rg_time_three -> {
                    // Restores the default label for an undecided exam time.
                    settime = "未确定"
                }
            }
        }

        findViewById<TextView>(R.id.commit_plan).setOnClickListener {
            // The score is checked before the time, so only one toast is shown per click.
            if (setscore.isBlank()) {
                showToast("请选择目标分数~")
            } else {
                if (settime.isBlank()) {
                    showToast("请选择考试时间~")
                } else {
                    commitPlan()
                }
            }
        }
    }


    private fun commitPlan() {
        // Both strings are sent as they are, without further formatting.
        manageRpcCall(
            appService.setPlan(
                setscore, settime
            ),
            object : NetHandleSubscriber<String?>() {
                override fun onSuccess(t: String?, pagination: Pagination) {
                    super.onSuccess(t, pagination)
                    showToast("提交成功~")
                    // The event is posted before finish so that any subscriber registered on the
                    // default bus is notified while this screen still exists.
                    EventBus.getDefault().post(PlanEvent())
                    finish()
                }

                override fun onApiError(message: String) {
                    // Failures are only passed to the base handler, and the screen stays open so
                    // the user can retry.
                    super.onApiError(message)
                }

                override fun onHttpError(message: String) {
                    super.onHttpError(message)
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

    // Converts a yyyy-MM-dd date to a Unix timestamp in seconds
    fun dateToStamp(str: String): String {
        // Parsing uses the device's default time zone, so the result is local midnight of that
        // day. MM and dd also accept one-digit values such as "3".
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = simpleDateFormat.parse(str)
        val ts = date.getTime()
        // Integer division drops the milliseconds, giving whole seconds since the epoch.
        return (ts/1000).toString()
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    override fun rightButton_click(v: View) {
    }
}
