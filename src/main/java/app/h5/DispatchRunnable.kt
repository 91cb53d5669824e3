/*
 * Bundles a target and an argument into one Runnable so work can be posted to the UI thread. Each
 * public constructor fixes an action code, and run() switches on that code to cast target and arg
 * back to the types that constructor took. Code 0 hands a bitmap to a BaseH5Activity's
 * qrCodeInfoPop, 1 records an uploaded object's key and may submit feedback, 2 pushes a cart count
 * to a product page, and 3 sets a payment logo.
 */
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

    constructor(holder: PaymentMethodAdapter.PaymentMethodViewHolder, bitmap: Bitmap) : this(3, holder, bitmap)

    /**
     * Argument order is reversed here: the message becomes target and the activity becomes arg,
     * and case 2 casts them in that order.
     */
    constructor(message: IntObjectTag2, activity: SelfProductDetailsActivity) : this(2, message, activity)

    override fun run() {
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
                // Submits only once the stored paths equal the adapter's item count, so with 3
                // items the third finished upload triggers submitFeedback.
                if (activity.imagePaths.size == activity.feedbackAdapter.items.size) {
                    activity.submitFeedback()
                }
            }
            2 -> {
                val message = target as IntObjectTag2
                val activity = arg as SelfProductDetailsActivity
                // The payload cast to Int can throw; the error is caught and logged only when
                // DebugLog.loggingEnabled is set, so the badge is simply left unchanged.
                try {
                    activity.updateCartBadge(message.payload as Int)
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
        }
    }
}
