package app.user

/**
 * The view of [PushStatusPresenter]: loading state and errors tagged with the request path, and the push status update result.
 */
interface ApiCallback {
    fun showLoading(apiType: String, isLoading: Boolean)

    fun showError(apiType: String, code: Int, msg: String)

    fun onPushStatusUpdated(msg: String?)
}
