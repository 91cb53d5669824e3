/*
 * Handles a tap that confirms the coupon chosen in a SkuPopup. It finds the adapter item whose
 * cpId equals selectedCouponId, and only when that id differs from owner.data it writes the id
 * into owner.data and calls owner.listener. It then dismisses the popup. With no matching item
 * nothing happens and the popup stays open.
 */
package app.popup2

import android.view.View
import com.valrenor.shopsave.bean.ProductCoupon

class CouponClickListener(val owner: SkuPopup) : View.OnClickListener {

    override fun onClick(v: View) {
        val adapter = owner.couponAdapter
        var selectedCoupon: ProductCoupon? = null
        for (coupon in adapter.items) {
            if (coupon.cpId == adapter.selectedCouponId) {
                selectedCoupon = coupon
                break
            }
        }
        if (selectedCoupon != null) {
            val currentItem = owner.data
            // A null data also counts as a change, so the listener is still called, with a null
            // item.
            if (currentItem == null || currentItem.couponId != selectedCoupon.cpId) {
                val mutableItem = owner.data
                if (mutableItem != null) {
                    mutableItem.couponId = selectedCoupon.cpId
                }
                val listener = owner.listener
                if (listener != null) {
                    listener.onItemChosen(owner.position, owner.data)
                }
            }
            if (owner.popupWindow.isShowing) {
                owner.popupWindow.dismiss()
            }
        }
    }
}
