/*
 * Handles a dialog button press by running one action on the target screen, chosen by an integer
 * kind that the matching constructor fixes. The actions are finishing the screen, switching the
 * login page mode, opening a link in another app, and confirming receipt of an order over the
 * network with an analytics event.
 */
package app.click

import analytics.EventLogger
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.valrenor.shopsave.activity.h5.BaseH5Activity
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.activity.login.WelcomeActivity
import com.valrenor.shopsave.activity.self.address.AddAddressActivity
import com.valrenor.shopsave.activity.self.order.SelfOrderDetailsActivity
import com.valrenor.shopsave.activity.self.product2.AddReviewsActivity
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import app.order.ConfirmReceiptCallback

/**
 * Dialog button listener whose action on [target] is chosen by [kind].
 */
class DialogClickHandler private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : DialogInterface.OnClickListener {
    /**
     * Kinds 2 to 7 map one-to-one onto these constructors, so the else branch in onClick is
     * reached only by kind 7.
     */
    constructor(target: BaseH5Activity) : this(2, target)
    constructor(target: LoginActivity) : this(3, target)
    constructor(target: WelcomeActivity) : this(4, target)
    constructor(target: AddAddressActivity) : this(5, target)
    constructor(target: SelfOrderDetailsActivity) : this(6, target)
    constructor(target: AddReviewsActivity) : this(7, target)

    /**
     * which is not passed on; every kind acts the same for every button.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            2 -> (target as BaseH5Activity).let { activity ->
                val uri = Uri.parse(activity.link)
                val intent = Intent()
                intent.setAction(Intent.ACTION_VIEW)
                intent.setData(uri)
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No app can open this link; the dialog simply closes.
                }
            }
            3 -> (target as LoginActivity).switchPageMode(16)
            4 -> (target as WelcomeActivity).finish()
            5 -> (target as AddAddressActivity).finish()
            6 -> (target as SelfOrderDetailsActivity).let { activity ->
                val presenter = activity.confirmReceiptPresenter
                // The request body carries only orderSn. The call is bound to the presenter's
                // context through LifecycleBinder, and its result goes to ConfirmReceiptCallback.
                val map: MutableMap<String, Any> = LinkedHashMap()
                map["orderSn"] = activity.mOrderSn
                ApiServiceFactory.getService(presenter.context).postConfirmReceipt(map)
                    .compose(LifecycleBinder(presenter.context))
                    .subscribe(ConfirmReceiptCallback(presenter, presenter.context))
                // The event is logged once the request has been subscribed, whatever the request's
                // outcome. vL1 falls back to -1 when orderDetail is null.
                EventLogger.instance.logEvent(
                    activity,
                    "self_od_comfirm_delivery",
                    mapOf(
                        "vS1" to activity.mOrderSn,
                        "vL1" to (activity.orderDetail?.orderStatus ?: -1),
                    ),
                )
            }
            else -> (target as AddReviewsActivity).finish()
        }
    }
}
