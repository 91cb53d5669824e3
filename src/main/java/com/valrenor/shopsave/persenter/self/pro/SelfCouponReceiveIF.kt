/*
 * Defines the contract for claiming a coupon. The coupon and its list position are passed back to
 * the view together with the server's message.
 */
package com.valrenor.shopsave.persenter.self.pro

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.ProductCoupon

interface SelfCouponReceiveIF {
    interface View : BaseView {
        fun psAPIselfCouponReceive(coupon: ProductCoupon, position: Int, msg: String)
    }

    interface Data {
        fun APIselfCouponReceive(couponId: Long, coupon: ProductCoupon, position: Int)
    }
}
