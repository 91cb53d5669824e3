/*
 * Declares a lookup of one product by id and the callback that receives its ProductBean.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.util.ProductBean

interface GetByProductIdContract {

    interface View: BaseView {
        //接口请求成功后的回调
        fun psAPIgetByProductId(data: ProductBean)
    }

    interface Data {
        //接口请求方法
        fun APIgetByProductId(productId: Long)
    }

}
