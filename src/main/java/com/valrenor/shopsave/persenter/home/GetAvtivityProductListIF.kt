/*
 * Contract for fetching a page of activity products; the view receives them as a list of
 * ProductBean.
 */
package com.valrenor.shopsave.persenter.home

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.util.ProductBean

interface GetAvtivityProductListIF {
    interface Data {
        fun APIgetAvtivityProductList(pageNum:Int,pageSize:Int)
    }

    interface View : BaseView {
        fun psAPIgetAvtivityProductList(dataList: List<ProductBean>)
    }
}
