package app.h5

import android.graphics.Bitmap
import android.util.Log
import app.log.DebugLog
import app.selforder.PaymentMethodAdapter
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.valrenor.shopsave.activity.h5.BaseH5Activity
import com.valrenor.shopsave.activity.mine.setting.FeedbackActivity
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.utils.help.webview.JSInterface
import com.google.firebase.perf.util.Timer
import components.ProductDetailView
import perfmetrics.ReadingCollector
import perfmetrics.SampleCollector
import provider.ValueProvider
import app.event.IntObjectTag2

/**
 * The actions of [DispatchRunnable] that nothing in the app constructs, moved here with their lines
 * as they stood. Actions 5 to 7 are R8-merged library code: a Firebase component's deferred value
 * list (5) and Firebase Performance's gauge collectors (6, 7); the served libraries run their own, and
 * these lines name classes no served package holds under these names, so they can't be compiled
 * against them. Action 4 is JSInterface's jump, which JSInterface does not run through this class.
 * Not compiled (build/not-compiled.txt).
 */
class DispatchRunnableLibraryKinds private constructor(
    val action: Int,
    val target: Any,
    val arg: Any
) : Runnable {
    constructor(jump: Jump, bridge: JSInterface) : this(4, jump, bridge)

    constructor(productView: ProductDetailView, task: ValueProvider) : this(5, productView, task)

    constructor(collector: ReadingCollector, timer: Timer) : this(6, collector, timer)

    constructor(collector: SampleCollector, timer: Timer) : this(7, collector, timer)

    override fun run() {
        // Each branch casts target and arg back to the types its constructor took, so a new
        // constructor needs a matching code here or the casts throw ClassCastException.
        when (action) {
            4 -> {
                val jump = target as Jump
                val bridge = arg as JSInterface
                JSInterface.postJumpGo(jump, bridge)
            }
            5 -> {
                val productView = target as ProductDetailView
                val task = arg as ValueProvider
                // Locking on the view keeps the null check and the add together, so a provider is
                // never added to a list that another holder of this lock is swapping.
                synchronized(productView) {
                    // Until the values are resolved, the provider is kept pending
                    val resolved = productView.resolvedValues
                    if (resolved == null) {
                        productView.pendingProviders.add(task)
                    } else {
                        resolved.add(task.get())
                    }
                }
            }
            6 -> {
                val dataBuffer = target as ReadingCollector
                val comparable = arg as Timer
                val transformed = dataBuffer.collectReading(comparable)
                // A null result is dropped and nothing is added.
                if (transformed != null) {
                    dataBuffer.readings.add(transformed)
                }
            }
            else -> {
                // Reached by action 7, and also by any code that no earlier branch matches.
                val dataBuffer = target as SampleCollector
                val comparable = arg as Timer
                val transformed = dataBuffer.collectSample(comparable)
                if (transformed != null) {
                    dataBuffer.samples.add(transformed)
                }
            }
        }
    }
}
