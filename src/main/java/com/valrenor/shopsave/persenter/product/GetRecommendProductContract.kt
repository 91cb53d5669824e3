/*
 * Pairs a view callback that receives a page of recommended products with a data call requesting
 * them by product and page.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AllCommodityBean

interface GetRecommendProductContract {

interface View : BaseView {
    fun psAPIgetRecommendProduct(data : AllCommodityBean)
}

interface Data {
    fun APIgetRecommendProduct(productId : Long,pageNo : Int,deviceId : String = "")
}
}
