package app.shop.request

import com.valrenor.shopsave.bean.AllCommodityBean

/**
 * The view of [CategoryProductPresenter]: loading state and errors tagged with the request path, and the products of a first-level category.
 */
interface CategoryProductView {
    fun onLoadingChanged(apiType: String, isLoading: Boolean)

    fun onRequestFailed(apiType: String, code: Int, msg: String)

    fun onFirstCategoryProductsLoaded(data: AllCommodityBean)
}
