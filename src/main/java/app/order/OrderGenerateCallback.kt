/*
 * Handles the activity order generation response for OrderGeneratePresenter's view. It passes
 * loading and errors on under the request path and passes the confirm data on success.
 */
package app.order

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.OrderConfirmBean

class OrderGenerateCallback(val presenter: OrderGeneratePresenter,
                            val addressId: Long,
                            context: Context) : BaseObserver<OrderConfirmBean>(context, "self/order/generate/activity/order") {

    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("self/order/generate/activity/order", code, errorMsg)
    }

    override fun showLoading(loading: Boolean) {
        presenter.view.psShowLoading("self/order/generate/activity/order", loading)
    }

    override fun onSuccess(data: BaseData<OrderConfirmBean>, code: Int) {
        // The addressId given at construction is passed along with the confirm data.
        presenter.view.showOrderConfirm(data.data, addressId)
    }

}
