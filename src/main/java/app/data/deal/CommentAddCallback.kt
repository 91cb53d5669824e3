/*
 * Passes the add-comment request's errors and loading state, tagged with the request path, to the
 * presenter's view. The returned data goes to onCommentAdded.
 */
package app.data.deal

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class CommentAddCallback(
    val presenter: CommentAddPresenter,
    context: Context
) : BaseObserver<String>(context, "crawling-comment/addComment") {

    override fun showError(code: Int, info: String) {
        presenter.view.showError("crawling-comment/addComment", code, info)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.showLoading("crawling-comment/addComment", show)
    }

    override fun onSuccess(response: BaseData<String>, code: Int) {
        presenter.view.onCommentAdded(response.data)
    }
}
