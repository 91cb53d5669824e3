package app.request

/**
 * The view of [EvaluatePresenter]: loading state and errors tagged with the request path, and the result.
 */
interface CommentView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun showCommentStatus(status: Int?)
}
