/*
 * Routes the nations/order/getlist response to the presenter's OrderDetailView, tagging errors and
 * loading state with that path. The nullable OrderListBean payload goes to showOrder unchanged.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.OrderListBean

class OrderListCallback2(val presenter: OrderListPresenter2, mContext: Context) : BaseObserver<OrderListBean?>(mContext, "nations/order/getlist") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("nations/order/getlist", code, errorMsg)}
    override fun showLoading(loading: Boolean) {
        presenter.view.psShowLoading("nations/order/getlist", loading)}
    override fun onSuccess(data: BaseData<OrderListBean?>, code: Int) {
        presenter.view.showOrder(data.data)}
}
