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
 * Runs one of several deferred actions; [action] selects which one and is fixed by the constructor used.
 */
class DispatchRunnable private constructor(
    val action: Int,
    val target: Any,
    val arg: Any
) : Runnable {
    constructor(activity: BaseH5Activity, bitmap: Bitmap) : this(0, activity, bitmap)

    constructor(activity: FeedbackActivity, request: PutObjectRequest) : this(1, activity, request)

    constructor(jump: Jump, bridge: JSInterface) : this(4, jump, bridge)

    constructor(holder: PaymentMethodAdapter.PaymentMethodViewHolder, bitmap: Bitmap) : this(3, holder, bitmap)

    constructor(productView: ProductDetailView, task: ValueProvider) : this(5, productView, task)

    constructor(message: IntObjectTag2, activity: SelfProductDetailsActivity) : this(2, message, activity)

    constructor(collector: ReadingCollector, timer: Timer) : this(6, collector, timer)

    constructor(collector: SampleCollector, timer: Timer) : this(7, collector, timer)

    override fun run() {
        // Each branch casts target and arg back to the types its constructor took, so a new
        // constructor needs a matching code here or the casts throw ClassCastException.
        when (action) {
            0 -> {
                val activity = target as BaseH5Activity
                val bitmap = arg as Bitmap
                activity.qrCodeInfoPop.decodeAndShow(bitmap)
            }
            1 -> {
                val activity = target as FeedbackActivity
                val request = arg as PutObjectRequest
                activity.imagePaths.add("https://bucket.example/" + request.objectKey)
                // Feedback is submitted only once one uploaded path exists per adapter item; with
                // 3 items, the third completed upload triggers the submit.
                if (activity.imagePaths.size == activity.feedbackAdapter.items.size) {
                    activity.submitFeedback()
                }
            }
            2 -> {
                val message = target as IntObjectTag2
                val activity = arg as SelfProductDetailsActivity
                try {
                    // A non-Int payload throws here. The error is swallowed and logged only when
                    // DebugLog.loggingEnabled is set.
                    activity.updateCartBadge(message.data as Int)
                } catch (e: Exception) {
                    if (DebugLog.loggingEnabled) {
                        Log.e(activity.logTag, "购物车数量handler错误", e)
                    }
                }
            }
            3 -> {
                val holder = target as PaymentMethodAdapter.PaymentMethodViewHolder
                val bitmap = arg as Bitmap
                holder.logoImage.setImageBitmap(bitmap)
            }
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
