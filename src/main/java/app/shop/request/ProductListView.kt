package app.shop.request

import com.valrenor.shopsave.bean.AllCommodityBean

/**
 * The view of [ProductListPresenter]: loading state and errors tagged with the request path, and the products of a category.
 */
interface ProductListView {
    fun onLoadingChanged(apiType: String, isLoading: Boolean)

    fun onRequestFailed(apiType: String, code: Int, msg: String)

    fun onProductListLoaded(data: AllCommodityBean)
}
