/*
 * Declares a coupon lookup for one store id and the View callback that receives the SSCouonBean
 * list.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SSCouonBean

interface GetSinglePageSSCouponIF {

    interface View : BaseView{
        fun psAPISinglePageSSCoupon(dataList: List<SSCouonBean>)
    }

    interface Data {
        fun APISinglePageSSCoupon(storeId: Long)

    }
}
