/*
 * Declares coupon pickup by template ids, with an optional Jump that the presenter hands back
 * unchanged alongside the result.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.Jump

interface PickUpCouponsIF {
    interface Data {
        //shopsaveCoupon/pickUpCoupons 优惠券领取
        fun APIpickUpCoupons(list:LongArray,jump: Jump?=null)
    }

    interface View: BaseView {
        fun psAPIpickUpCoupons(list:IntArray?,jump: Jump?,code:Int)
    }
}
