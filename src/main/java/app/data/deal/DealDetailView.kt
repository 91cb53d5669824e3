package app.data.deal

import com.valrenor.shopsave.bean.DeaRecord

/**
 * The view of [DealDetailPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface DealDetailView {
    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onRequestLoading(apiType: String, show: Boolean)

    fun showDealDetail(record: DeaRecord?, refresh: Boolean)
}
