package app.shop.request

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.util.ProductBean

/**
 * The view of [StoreProductListRequester]: loading state and errors tagged with the request path, and the store's products.
 */
interface PayTypeView : BaseView {
    fun showStoreProducts(data: List<ProductBean>?)
}
