package app.shop.request

import com.valrenor.shopsave.bean.util.ProductBean

/**
 * The view of [ProductDetailRequester]: loading state and errors tagged with the request path, and the product.
 */
interface ProductDetailView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, isShow: Boolean)

    fun showProductDetail(data: ProductBean)
}
