package app.data.deal

import com.valrenor.shopsave.bean.DealPageHeadBean

/**
 * The view of [StoreHeadPresenterImpl]: loading state and errors tagged with the request path, and
 * the head (logo, background, name, banner) of a deal store or custom middle page.
 */
interface ApiResultListener {
    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onRequestLoading(apiType: String, show: Boolean)

    fun showHead(middleBanner: DealPageHeadBean?)
}
