/*
 * Passes the comment delete request's errors and loading state, tagged with the request path, to
 * the presenter's view. The position from construction comes back with success, so the view knows
 * which row to remove.
 */
package app.data.deal

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class CommentDeleteCallback(
    val presenter: CommentDeletePresenter,
    val position: Int,
    context: Context
) : BaseObserver<String>(context, "crawling-comment/delete") {

    override fun showError(code: Int, info: String) {
        presenter.view.showError("crawling-comment/delete", code, info)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.showLoading("crawling-comment/delete", show)
    }

    override fun onSuccess(response: BaseData<String>, code: Int) {
        presenter.view.onCommentDeleted(response.data, position)
    }
}
