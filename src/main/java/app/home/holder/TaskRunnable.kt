package app.home.holder

import android.widget.RelativeLayout
import android.widget.TextView
import com.valrenor.shopsave.bean.SelfProductBean

// 多个任务合并成的 Runnable，target 决定执行哪一段
class TaskRunnable : Runnable {
    /**
     * These fields hold the constructor arguments in order. run casts them back by target, so a
     * target paired with other types throws ClassCastException.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val target: Int

    constructor(label: TextView?, container: RelativeLayout?, data: SelfProductBean?) {
        target = 0
        first = label
        second = container
        third = data
    }

    override fun run() {
        when (target) {
            0 -> {
                val label = first as TextView
                val container = second as RelativeLayout
                val data = third as SelfProductBean
                val params = label.layoutParams as RelativeLayout.LayoutParams
                // Example: a container 300 px wide with a rate of 40 gives 300 / 100 * 40 = 120 px
                // marginStart.
                params.marginStart = ((container.getWidth() / 100f) * data.rateProgress).toInt()
                label.layoutParams = params
            }
        }
    }
}
