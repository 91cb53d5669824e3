package app.shop.request

import com.alibaba.fastjson.JSONObject

/**
 * Requests the cv parameter of a product link (implemented by [CvParamPresenter]).
 */
interface CvParamApi {
    fun generateCvParam(
        op: Int,
        af2: Long,
        currency: String,
        lang: String,
        productId: Long,
        shopType: Int,
        time: String,
        promoLink: String = "",
        transferField: JSONObject? = null,
        promotionFlag: String?,
        promotionType: String?,
        activityType: String?
    )
}
