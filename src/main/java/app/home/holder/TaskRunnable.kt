package app.home.holder

import android.widget.RelativeLayout
import android.widget.TextView
import com.valrenor.shopsave.bean.SelfProductBean

// 多个任务合并成的 Runnable，kind 决定执行哪一段
class TaskRunnable : Runnable {
    /**
     * These fields hold the constructor arguments. run casts them to their non-null types for
     * kind 0, so a null argument throws.
     */
    val label: TextView?
    val container: RelativeLayout?
    val product: SelfProductBean?
    val kind: Int

    constructor(label: TextView?, container: RelativeLayout?, data: SelfProductBean?) {
        this.kind = 0
        this.label = label
        this.container = container
        this.product = data
    }

    override fun run() {
        when (kind) {
            0 -> {
                val label = this.label as TextView
                val container = this.container as RelativeLayout
                val data = this.product as SelfProductBean
                val params = label.layoutParams as RelativeLayout.LayoutParams
                // Example: a container 300 px wide with a rate of 40 gives 300 / 100 * 40 = 120 px
                // marginStart.
                params.marginStart = ((container.getWidth() / 100f) * data.rateProgress).toInt()
                label.layoutParams = params
            }
        }
    }
}
