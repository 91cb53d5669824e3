package app.data.deal

/**
 * The view of [CommentDeletePresenter]: loading state and errors tagged with the request path, and the result.
 */
interface CommentDeleteView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onCommentDeleted(result: String, position: Int)
}
