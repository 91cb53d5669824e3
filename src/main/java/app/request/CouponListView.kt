package app.request

import com.valrenor.shopsave.bean.ProductCoupon

/**
 * The view of [CouponListPresenter]: loading state and errors tagged with the request path, and the
 * user's coupons.
 */
interface CouponListView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onCouponsLoaded(list: List<ProductCoupon>?)
}
