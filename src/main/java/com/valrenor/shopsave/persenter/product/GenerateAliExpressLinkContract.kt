/*
 * Declares the request that turns a source link, shop id and promo type into a link string for the
 * view.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView

interface GenerateAliExpressLinkContract {

    interface View: BaseView {
        //接口请求成功后的回调
        fun psAPIgenerateAliExpressLink(data: String)
    }

    interface Data {
        //接口请求方法
        fun APIgenerateAliExpressLink(promoType: Int, shopId: Long, sourceLink: String)
    }

}
