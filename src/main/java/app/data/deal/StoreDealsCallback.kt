/*
 * Passes the store deals request's errors and loading state to the presenter's view, tagged with
 * the same path given to the base observer. The returned Deals goes to onStoreDealsLoaded.
 */
package app.data.deal

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.Deals

class StoreDealsCallback(
    val presenter: StoreDealsPresenter,
    context: Context
) : BaseObserver<Deals>(context, "goods/get/storedeals") {

    override fun showError(code: Int, info: String) {
        presenter.view.onError("goods/get/storedeals", code, info)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.onLoading("goods/get/storedeals", show)
    }

    override fun onSuccess(response: BaseData<Deals>, code: Int) {
        presenter.view.onStoreDealsLoaded(response.data)
    }
}
