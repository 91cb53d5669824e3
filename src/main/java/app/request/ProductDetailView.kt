package app.request

import com.valrenor.shopsave.bean.SelfProductBean

/**
 * The view of [ProductDetailPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface ProductDetailView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun showProductDetail(product: SelfProductBean?)
}
