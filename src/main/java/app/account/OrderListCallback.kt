/*
 * Observer for the order-list request: through presenter.view it forwards loading state and errors
 * to the OrderView under the request path, and passes the OrderListBean to showOrderList.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.OrderListBean

class OrderListCallback(val presenter: OrderListPresenter, context: Context) : BaseObserver<OrderListBean>(context, "orderInfo/getOrderList") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("orderInfo/getOrderList", code, errorMsg)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.psShowLoading("orderInfo/getOrderList", show)
    }

    override fun onSuccess(data: BaseData<OrderListBean>, code: Int) {
        presenter.view.showOrderList(data.data)
    }
}
