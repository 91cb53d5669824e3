/*
 * Defines the contract for the user's self coupons: the data side filters by an integer status,
 * the view receives a list.
 */
package com.valrenor.shopsave.persenter.self.pro

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.ProductCoupon

interface SelfCouponListIF {
    interface View : BaseView {
        fun psAPIselfCouponList(dataList: List<ProductCoupon>)
    }

    interface Data {
        fun APIselfCouponList(status: Int)
    }
}
