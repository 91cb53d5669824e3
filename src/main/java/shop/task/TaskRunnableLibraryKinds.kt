package shop.task

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.valrenor.shopsave.activity.self.product2.AddReviewsActivity
import com.valrenor.shopsave.bean.HomeModelVo
import com.valrenor.shopsave.utils.help.webview.JSInterface
import com.google.firebase.perf.util.Timer
import app.home.adapter.SquareImageAdapter
import app.home.holder.ContentExposureListener
import app.home.holder.ContentListViewHolder
import provider.ProviderState
import provider.SingleProvider
import deferred.DeferredCallbacks
import deferred.ProvidedValue
import perfgauge.PerfEventRecorder

/**
 * The kinds of [TaskRunnable] that nothing in the app constructs, moved here with their lines as they
 * stood. Kinds 3 and 4 are R8-merged library code: a Firebase component's deferred single-value
 * provider (3) and Firebase Performance's event recorder (4); the served libraries run their own, so
 * these lines can't be compiled against them. Kind 2 is JSInterface's download-page post, which
 * JSInterface does not run through this class. Not compiled (build/not-compiled.txt).
 */
/**
 * 2 : JSInterface.postDownLoadPageWithAc
 * 3 : SingleProvider 提供值
 * 4 : PerfEventRecorder 记录事件
 */
class TaskRunnableLibraryKinds private constructor(
    val kind: Int,
    val target: Any,
    val payload: Any
) : Runnable {
    /**
     * The primary constructor is private, so kind is always 0 to 4, set by the secondary
     * constructor that built the task. Each branch casts target and payload to the types that
     * constructor takes.
     */
    override fun run() {
        when (kind) {
            2 -> {
                val me = target as JSInterface
                val data = payload as String
                JSInterface.postDownLoadPageWithAc(me, data)
            }
            3 -> {
                val me = target as SingleProvider<Any, Any>
                val newValue = payload as ProvidedValue<Any, Any>
                // A second provide() on the same provider throws rather than overwriting the
                // stored value.
                if (me.value !== ProviderState.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val deliveries: DeferredCallbacks.Deferred?
                synchronized(me) {
                    deliveries = me.waiter

                    me.value = newValue
                    me.waiter = null
                }
                deliveries!!.deliver(newValue)
            }
            else -> {
                val me = target as PerfEventRecorder
                val traceMetric = payload as Timer
                val newEvent = me.buildEvent(traceMetric)
                if (newEvent != null) {
                    me.events.add(newEvent)
                }
            }
        }
    }

    constructor(me: JSInterface, data: String) : this(2, me, data)
    constructor(me: SingleProvider<Any, Any>, newValue: ProvidedValue<Any, Any>) : this(3, me, newValue)
    constructor(me: PerfEventRecorder, traceMetric: Timer) : this(4, me, traceMetric)
}
