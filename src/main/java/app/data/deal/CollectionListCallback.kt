/*
 * Passes the collection list request's errors and loading state to the presenter's view, tagged
 * with the same path given to the base observer. The returned Deals goes on to
 * onCollectionListLoaded.
 */
package app.data.deal

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.Deals

class CollectionListCallback(
    val presenter: CollectionListPresenter,
    context: Context
) : BaseObserver<Deals>(context, "deal/collection/getList") {

    override fun showError(code: Int, info: String) {
        presenter.view.onError("deal/collection/getList", code, info)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.onLoading("deal/collection/getList", show)
    }

    override fun onSuccess(response: BaseData<Deals>, code: Int) {
        presenter.view.onCollectionListLoaded(response.data)
    }
}
