/*
 * Receives the response to the order-state change request and hands it to the view held by the
 * given presenter. The payload goes to showOrderStatus, while errors and loading toggles go to the
 * view tagged with the same endpoint path.
 */
package app.order

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.OrderStatusBean

class OrderStatusCallback(
    private val presenter: PageViewPresenter,
    context: Context
) : BaseObserver<OrderStatusBean>(context, "self/order/state/change") {
    
    override fun onSuccess(data: BaseData<OrderStatusBean>, code: Int) {

        presenter.view.showOrderStatus(data.data)
    }

    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("self/order/state/change", code, errorMsg)
    }

    override fun showLoading(isLoading: Boolean) {
        presenter.view.psShowLoading("self/order/state/change", isLoading)
    }
}
