package evaluate

/**
 * The view of [EvaluateSavePresenter]: loading state and errors tagged with the request path, and the result.
 */
interface ReviewView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onEvaluateSaved(result: String?)
}
