/*
 * Loads the details of one order by orderSn and shows them in SelfOrderDetailView.
 * CommonUtils.appendQueryParams builds the query map from the request path and the order number.
 * The request is then subscribed with an observer that routes loading and errors under the same
 * path.
 */
package app.order

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.SelfOrderDetailBean

class OrderDetailPresenter(val context: Context, val view: SelfOrderDetailView) {
    fun loadOrderDetail(orderSn: String) {
        val params = CommonUtils.appendQueryParams(context, "self/order/detail", mutableMapOf("orderSn" to orderSn))
        ContextBinder.bindContext(context, "context", context, ApiServiceFactory.getService(context).getSelfOrderDetail(params))
            .subscribe(object : BaseObserver<SelfOrderDetailBean>(context, "self/order/detail") {
                override fun showError(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("self/order/detail", code, errorMsg)
                }

                override fun showLoading(loading: Boolean) {
                    view.psShowLoading("self/order/detail", loading)
                }

                // Only the payload is passed on; the response code is not used.
                override fun onSuccess(data: BaseData<SelfOrderDetailBean>, code: Int) {
                    view.showSelfOrderDetail(data.data)
                }

            })
    }
}
