/*
 * Passes the mdorrk deals request's errors and loading state to the presenter's view, tagged with
 * the same path given to the base observer. The returned Deals goes to onMdorrkDealsLoaded.
 */
package app.data.deal

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.Deals

class MdorrkDealsCallback(
    val presenter: MdorrkDealsPresenter,
    context: Context
) : BaseObserver<Deals>(context, "goods/get/mdorrk/deals") {

    override fun showError(code: Int, info: String) {
        presenter.view.onError("goods/get/mdorrk/deals", code, info)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.onLoading("goods/get/mdorrk/deals", show)
    }

    override fun onSuccess(response: BaseData<Deals>, code: Int) {
        presenter.view.onMdorrkDealsLoaded(response.data)
    }
}
