/*
 * Declares the coupon claim request keyed by keySign and the callback that receives the server's
 * reply string.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView

/**
 * 领取优惠券
 */
interface GetClickReceptionNewIF {
    interface Data {
        fun APIclickReceptionNew(keySign: String)
    }

    interface View : BaseView {
        fun psAPIclickReceptionNew(data: String)
    }
}
