package app.request

import com.valrenor.shopsave.bean.ProductCoupon

/**
 * The view of [CouponReceivePresenter]: loading state and errors tagged with the request path, and the result.
 */
interface CouponReceiveView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onCouponReceived(coupon: ProductCoupon, position: Int, result: String)
}
