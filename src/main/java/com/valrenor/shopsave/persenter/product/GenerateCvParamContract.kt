/*
 * Declares the conversion-parameter request and its callback, which gets a myType value back
 * alongside a nullable id. The promotion fields default to empty or null, so callers may omit
 * them.
 */
package com.valrenor.shopsave.persenter.product

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.base.BaseView

interface GenerateCvParamContract {

    interface View: BaseView {
        //接口请求成功后的回调
        fun psAPIgenerateCvParam(myType: Int, id: Long?)
    }

    interface Data {
        //接口请求方法
        fun APIgenerateCvParam(myType: Int, af2: Long, currency: String, lang: String, productId: Long, shopType: Int, time: String, promoLink: String = "", transferField: JSONObject? = null, promotionFlag: String? = "", promotionType: String? = "", activityType: String? = "")
    }

}
