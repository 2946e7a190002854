package com.dalletec.ptego.activity

import androidx.recyclerview.widget.RecyclerView
import com.dalletec.ptego.adapter.MultipleOptionAdapter
import com.dalletec.ptego.event.SingleOptionEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.TreeSet

/**
 * Reading multiple choice (category 18): DoYueDuTopicOneActivity with several options allowed.
 * The chosen keys are submitted joined by commas, e.g. "A,C".
 */
class DoYueDuTopicFourActivity : DoYueDuTopicOneActivity() {
    // Positions of the options toggled on.
    private val selected = TreeSet<Int>()

    override fun optionAdapter(): RecyclerView.Adapter<*> = MultipleOptionAdapter(optionBeanArrayList, this)

    override val resultScreen: Class<*> = DoYueDuTopicFourResultActivity::class.java

    /**
     * MultipleOptionAdapter posts one event per tap: flag true when the option is toggled on,
     * false when off.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun getSingleAnswer(event: SingleOptionEvent) {
        if (event.flag) selected.add(event.result) else selected.remove(event.result)
        result = optionBeanArrayList.filterIndexed { i, _ -> i in selected }.joinToString(",") { it.key.toString() }
    }
}
