/*
 * Defines the contract for self activity products: the data side requests them by page number and
 * size, the view receives a HomeBean.
 */
package com.valrenor.shopsave.persenter.self.pro

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.HomeBean

interface GetSelfActivityProductListIF {
    interface View : BaseView {
        fun psAPIGetSelfActivityProductList(data: HomeBean)
    }

    interface Data {
        fun APIGetSelfActivityProductList(pageNum: Int, pageSize: Int)
    }
}
