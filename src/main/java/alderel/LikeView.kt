package alderel

/**
 * The view of [LikePresenter]: loading state and errors tagged with the request path, and the result.
 */
interface LikeView {
    fun onApiError(apiType: String, code: Int, msg: String)

    fun setLoading(apiType: String, show: Boolean)

    fun onLikeSuccess(result: String?, position: Int)
}
