/*
 * Pairs a paged keyword search, whose sort options default to -1 and whose needClear defaults to
 * false, with a view callback that gets the results and the needClear flag.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AllCommodityBean

interface ProductInfoSearchContract {

interface View : BaseView {
    fun psAPIproductInfoSearch(data : AllCommodityBean,needClear : Boolean)
}

interface Data {
    fun APIproductInfoSearch(keyword : String,pageNum : Int,pageSize : Int,sortField : Int = -1 ,sortType : Int = -1 , needClear : Boolean = false)
}
}
