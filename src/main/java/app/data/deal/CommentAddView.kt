package app.data.deal

/**
 * The view of [CommentAddPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface CommentAddView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onCommentAdded(result: String)
}
