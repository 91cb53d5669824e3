/*
 * Handles a click in one of two ways, chosen by the constructor that built the listener. From an
 * order details screen, it opens an in-app web page that tracks the order's delivery and logs an
 * analytics event. From a copy-code popup, it hides the popup and notifies the popup's listener.
 * The private constructor pairs a kind code with its target, and onClick casts the target back
 * according to that code.
 */
package app.dispatch

import analytics.EventLogger
import android.content.Intent
import android.view.View
import app.popup.CopyCodePopup
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.activity.self.order.SelfOrderDetailsActivity
import deeplink.H5DomainHolder
import java.io.Serializable

/**
 * Only the two public constructors can set kind, so each kind always comes with the matching
 * target type.
 */
class ActionClickListener private constructor(val kind: Int, val target: Any) : View.OnClickListener {
    constructor(activity: SelfOrderDetailsActivity) : this(0, activity)
    constructor(popup: CopyCodePopup) : this(1, popup)
    override fun onClick(view: View?) {
        // kind 0 opens the logistics page of an order; any other kind closes the popup and notifies its callback
        when (kind) {
            0 -> {
                val activity = target as SelfOrderDetailsActivity
                // The link is the resolved "/h5/logistics" URL with the order number appended as
                // the orderSn query parameter.
                val link = H5DomainHolder.getInstance().buildH5Url("/h5/logistics") + "?orderSn=" + activity.mOrderSn
                val intent = Intent(activity, ShowH5Activity::class.java)
                intent.putExtra("title", "")
                intent.putExtra("link", link)
                intent.putExtra("shareLink", "")
                intent.putExtra("content", "")
                intent.putExtra("canShare", false)
                intent.putExtra("transferField", null as Serializable?)
                intent.putExtra("activityNeedStartMain", false)
                intent.putExtra("regionType", 0)
                activity.startActivity(intent)
                // The order status is logged as -1 when orderDetail is null.
                EventLogger.instance.logEvent(
                    activity,
                    "self_od_track_package",
                    mapOf(
                        "vS1" to activity.mOrderSn,
                        "vL1" to (activity.orderDetail?.orderStatus ?: -1)
                    )
                )
            }
            else -> {
                val popup = target as CopyCodePopup
                // The popup is dismissed only if it is showing, but its listener is notified
                // either way.
                if (popup.popup.isShowing) {
                    popup.popup.dismiss()
                }
                popup.listener.onDismiss()
            }
        }
    }
}
