package app.data.deal

import com.valrenor.shopsave.bean.Deals

/**
 * The view of [StoreDealsPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface StoreDealsView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onStoreDealsLoaded(deals: Deals)
}
