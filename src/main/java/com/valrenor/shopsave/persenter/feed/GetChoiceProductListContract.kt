/*
 * Declares the home page selection product list request, paged and sorted by field and type, and
 * the view callback that receives its AllCommodityBean.
 */
package com.valrenor.shopsave.persenter.feed

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AllCommodityBean

interface GetChoiceProductListContract {

    interface View : BaseView {
        fun psAPIgetHomePageSelectionProductList(data: AllCommodityBean)
    }

    interface Data {
        fun APIgetHomePageSelectionProductList(pageNum: Int, pageSize: Int, sortField: Int, sortType: Int)
    }
}
