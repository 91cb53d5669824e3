/*
 * Pairs a view callback that receives a page of favorite products with a call that requests that
 * page by number and size.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AllCommodityBean

interface ProductFavoriteListContract {

interface View : BaseView {
    fun psAPIproductFavoriteList(data : AllCommodityBean)
}

interface Data {
    fun APIproductFavoriteList(pageNum : Int,pageSize : Int)
}
}
