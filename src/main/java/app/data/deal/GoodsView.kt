package app.data.deal

import com.valrenor.shopsave.bean.Deals

/**
 * The view of [GoodsPresenter]: loading state and errors tagged with the request path (the same names as
 * presenter.HomeView, which DealListFragment also implements), and the result.
 */
interface GoodsView {
    fun onError(apiType: String, code: Int, msg: String)

    fun onLoading(apiType: String, isLoading: Boolean)

    fun showCategoryDeals(deals: Deals?)
}
