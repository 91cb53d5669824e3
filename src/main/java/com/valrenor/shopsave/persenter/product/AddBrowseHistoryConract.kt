/*
 * Pairs a view callback that receives the server's message with the request that records one
 * viewed product.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView

interface AddBrowseHistoryConract {

    interface View: BaseView {
        //接口请求成功后的回调
        fun psAPIaddBrowseHistory(msg: String)
    }

    interface Data {
        //接口请求方法
        fun APIaddBrowseHistory(productId: Long)
    }

}
