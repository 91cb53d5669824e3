package app.shop.request

import com.valrenor.shopsave.bean.AllCommodityBean

/**
 * The view of [BrowsingHistoryPresenter]: loading state and errors tagged with the request path, and the browsed products.
 */
interface BrowseHistoryView {
    fun onLoadingChanged(apiType: String, isLoading: Boolean)

    fun onRequestFailed(apiType: String, code: Int, msg: String)

    fun onBrowsingHistoryLoaded(data: AllCommodityBean?)
}
