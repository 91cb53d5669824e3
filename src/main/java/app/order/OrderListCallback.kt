/*
 * Handles the order list response for OrderListPresenter's view. The tab given at construction is
 * returned with the list, so the view knows which tab the orders belong to.
 */
package app.order

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.SelfOrderBean

class OrderListCallback(val presenter: OrderListPresenter,
                        val tab : Int,
                        context: Context) : BaseObserver<Any>(context, "self/order/list") {

    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("self/order/list", code, errorMsg)
    }

    override fun showLoading(loading: Boolean) {
        presenter.view.psShowLoading("self/order/list", loading)
    }

    override fun onSuccess(data: BaseData<Any>, code: Int) {
        // The payload is declared as Any and read as a list of SelfOrderBean.
        presenter.view.showSelfOrders(tab,data.data as List<SelfOrderBean>)
    }

}
