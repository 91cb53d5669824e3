package app.presenter2

/**
 * The view of [ActivityAwardPresenter]: loading state and errors tagged with the request path, and
 * the activity award list.
 */
interface ActivityAwardView {
    fun onRequestLoading(apiType: String, isLoading: Boolean)

    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onActivityAwardResult(list: List<*>)
}
