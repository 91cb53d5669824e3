package app.product.presenter

import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.SelfProductBean

/**
 * The view of [BrowsingHistoryPresenter]: loading state and errors tagged with the request path, and the browsed self-shop products.
 */
interface BrowsingHistoryView {
    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onRequestLoading(apiType: String, isLoading: Boolean)

    fun onBrowsingHistoryLoaded(data: BasePageData<SelfProductBean>)
}
