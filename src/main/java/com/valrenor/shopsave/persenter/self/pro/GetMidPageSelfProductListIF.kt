/*
 * Defines the contract for loading a mid-page's self-product list, identified by mid-page id and
 * category id.
 */
package com.valrenor.shopsave.persenter.self.pro

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SelfProductBean

interface GetMidPageSelfProductListIF {
    interface View : BaseView {
        fun psAPIGetMidPageSelfProductList(dataList: List<SelfProductBean>)
    }

    interface Data {
        fun APIGetMidPageSelfProductList(midPageId: Long, categoryId: Long)
    }
}
