package app.data.deal

import com.valrenor.shopsave.bean.Deals

/**
 * The view of [GoodsPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface GoodsView {
    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onRequestLoading(apiType: String, show: Boolean)

    fun showCategoryDeals(deals: Deals?)
}
