package app.data.deal

import com.valrenor.shopsave.bean.DealCommentBean

/**
 * The view of [DealCommentPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface DealCommentView {
    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onRequestLoading(apiType: String, show: Boolean)

    fun showComments(comments: MutableList<DealCommentBean>?)
}
