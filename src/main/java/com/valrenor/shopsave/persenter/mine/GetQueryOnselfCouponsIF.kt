/*
 * Declares a coupon query by status and the View callback that receives the resulting SSCouonBean
 * list.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SSCouonBean

interface GetQueryOnselfCouponsIF {

    interface View : BaseView{
        fun psAPIqueryOnselfCoupons(dataList: List<SSCouonBean>)
    }

    interface Data {
        fun APIqueryOnselfCoupons(status: Int)

    }
}
