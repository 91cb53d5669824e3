/*
 * Passes the collection delete request's errors and loading state, tagged with the request path,
 * to the presenter's view. The position given at construction comes back with success, so the view
 * knows which row to remove.
 */
package app.data.deal

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class CollectionDeleteCallback(
    val presenter: CollectionDeletePresenter,
    val position: Int,
    context: Context
) : BaseObserver<String>(context, "deal/collection/delete") {

    override fun showError(code: Int, info: String) {
        presenter.view.onError("deal/collection/delete", code, info)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.onLoading("deal/collection/delete", show)
    }

    override fun onSuccess(response: BaseData<String>, code: Int) {
        presenter.view.onDeleteSuccess(response.data, position)
    }
}
