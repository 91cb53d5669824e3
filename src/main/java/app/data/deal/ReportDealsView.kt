package app.data.deal

/**
 * The view of [ReportDealsPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface ReportDealsView {
    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onRequestLoading(apiType: String, show: Boolean)

    fun showReportResult(result: String?)
}
