package app.request

import com.valrenor.shopsave.bean.SelfCouponProBean

/**
 * The view of [CouponPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface CouponView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onProductsLoaded(bean: SelfCouponProBean?)
}
