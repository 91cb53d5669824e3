/*
 * For each request, loading on/off and errors arrive labelled by apiType. The coupon product data
 * may arrive null.
 */
package presenter

import com.valrenor.shopsave.bean.AllCommodityBean

/**
 * The view of [CouponProductPresenter].
 */
interface CouponProductView {
    fun onLoading(apiType: String, isLoading: Boolean)

    fun onError(apiType: String, code: Int, msg: String)

    fun onCouponProductList(data: AllCommodityBean?)
}
