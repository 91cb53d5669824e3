/*
 * Handles a tap on a coupon's buy button by logging analytics events and then opening the coupon's
 * link. Users without a saved token are sent to login first. If the coupon has a promo code, the
 * copy-code popup is shown first, and the link opens only once that popup is dismissed; both
 * routes reach the link through CouponViewHolder.showCoupon.
 */
package app.alderel

import analytics.EventLogger
import android.text.TextUtils
import android.view.View
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.bean.AlderelStoreBean
import app.popup.CopyCodePopup
import unnamed.SharedPrefsUtil

class BuyClickHandler(
    private val holder: CouponViewHolder,
    private val store: AlderelStoreBean,
    private val mPromoPopup: CopyCodePopup?
) : (View) -> Unit {
    override fun invoke(v: View) {
        EventLogger.instance.logEvent(
            holder.context,
            "alderel_couponlist_click",
            mapOf("id" to store.id)
        )
        // Type 0 and type 1 each log a second event; any other type logs only the first one.
        when (holder.type) {
            0 -> {
                EventLogger.instance
                    .logEvent(holder.context, "coupons_store", mapOf("id" to store.id))
            }
            1 -> EventLogger.instance.logEvent(
                holder.context,
                "deals_search_store",
                mapOf("id" to store.id)
            )
        }
        // A null or empty token ends the tap here, so no link is generated until the user logs in.
        if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(holder.context))) {
            LoginActivity.start(holder.context, 0)
            return
        }
        if (TextUtils.isEmpty(store.coupon?.couponPromocode)) {
            CouponViewHolder.showCoupon(holder, store)
        } else {
            // The dismiss listener is set before the popup is shown so that closing it continues
            // to the link. If mPromoPopup is null, neither the popup nor the link opens.
            mPromoPopup?.run {
                this.listener = object : CopyCodePopup.DismissListener {
                    override fun onDismiss() {
                        CouponViewHolder.showCoupon(holder, store)
                    }

                }
            }
            mPromoPopup?.showCopyInfo(
                2,
                holder.buyView,
                store.coupon?.couponPromocode ?: "",
                store.coupon?.couponDateEnd
            )
        }
    }

}
