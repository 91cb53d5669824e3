/*
 * Click handler for a cart row's coupon text. Unless clickIfDeleted stops it, and only when the
 * row's cart data has available equal to 1, it opens SelfProListByCouponActivity for the coupon's
 * cpId.
 */
package app.home.holder

import android.widget.TextView
import com.valrenor.shopsave.activity.self.mine.SelfProListByCouponActivity
import com.valrenor.shopsave.bean.ProductCoupon
import kotlin.jvm.internal.Ref

class CartCouponClickHandler(private val cartHolder: SelfCartProductViewHolder, private val couponRef: Ref.ObjectRef<ProductCoupon>): Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
        if (SelfCartProductViewHolder.clickIfDeleted(cartHolder)) return
        if (cartHolder.mCartData.available == 1) {
            // The coupon is read from the shared Ref box at click time, so a later assignment is
            // seen; a null element opens nothing.
            couponRef.element?.let {
                SelfProListByCouponActivity.start(
                    cartHolder.context,
                    it.cpId,
                    null
                )
            }

        }
    }

}
