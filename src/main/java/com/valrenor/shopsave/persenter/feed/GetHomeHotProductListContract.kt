/*
 * Pairs the home page hot product list request with its view callback; sortPosition appears in
 * both the request and the callback with the AllCommodityBean.
 */
package com.valrenor.shopsave.persenter.feed

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AllCommodityBean

interface GetHomeHotProductListContract {

    interface View : BaseView {
        fun psAPIgetHomePageHotProductList(data: AllCommodityBean, sortPosition: Int)
    }

    interface Data {
        fun APIgetHomePageHotProductList(pageNum: Int, pageSize: Int, sortField: Int, sortType: Int, sortPosition: Int)
    }
}
