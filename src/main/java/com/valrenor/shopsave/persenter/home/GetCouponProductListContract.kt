/*
 * Pairs the coupon product list request, which is paged, sorted and narrowed by codeType, with the
 * view callback that receives its AllCommodityBean.
 */
package com.valrenor.shopsave.persenter.home

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AllCommodityBean

interface GetCouponProductListContract {

    interface View : BaseView {
        fun psAPIgetCouponProductList(data: AllCommodityBean)
    }

    interface Data {
        fun APIgetCouponProductList(pageNum: Int, pageSize: Int, sortField: Int, sortType: Int, codeType: Int)
    }
}
