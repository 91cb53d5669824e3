/*
 * Declares the paged feed-list request and the view callback that receives one
 * FeedClassificationBean page.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.FeedClassificationBean

interface FeedGetListContract {

    interface View: BaseView {
        //接口请求成功后的回调
        fun psAPIfeedGetList(data: FeedClassificationBean)
    }

    interface Data {
        //接口请求方法
        fun APIfeedGetList(pageNum: Int, pageSize: Int)
    }

}
