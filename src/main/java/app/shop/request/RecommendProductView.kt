package app.shop.request

import com.valrenor.shopsave.bean.AllCommodityBean

/**
 * The view of [RecommendProductPresenter]: loading state and errors tagged with the request path, and the recommended products.
 */
interface RecommendProductView {
    fun onLoadingChanged(apiType: String, isLoading: Boolean)

    fun onRequestFailed(apiType: String, code: Int, msg: String)

    fun onRecommendProductsLoaded(data: AllCommodityBean)
}
