package app.shop.request

import com.valrenor.shopsave.bean.util.ProductBean

/**
 * The view of [StoreProductListRequester]: loading state and errors tagged with the request path, and the store's products.
 */
interface PayTypeView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, isShow: Boolean)

    fun showStoreProducts(data: List<ProductBean>)
}
