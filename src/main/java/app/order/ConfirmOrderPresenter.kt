/*
 * Builds the request that generates an order confirmation and shows the result in
 * OrderConfirmDetailView. The base parameters come from either the cart bean or the product bean.
 * Optional keys are added only for positive or nonzero values, and the map is posted with loading
 * and errors routed to the view under the request path.
 */
package app.order

import android.content.Context
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.OrderConfirmBean
import com.valrenor.shopsave.bean.UpOrderConfirmCartBean
import com.valrenor.shopsave.bean.UpOrderConfirmProBean

class ConfirmOrderPresenter(val context: Context, val view: OrderConfirmDetailView) : OrderConfirmPresenter {
    override fun generateConfirmOrder(cart: UpOrderConfirmCartBean?, order: UpOrderConfirmProBean?, inviter: JSONObject?, addressId: Long, modeId: Long, shopArea: Int) {
        var param: MutableMap<String, Any> = LinkedHashMap()
        // If both cart and order are given, the order map replaces the cart map entirely rather
        // than merging with it.
        if (cart != null) {
            param = cart.toMap().toMutableMap()
        }
        if (order != null) {
            param = order.toMap().toMutableMap()
        }

        // Zero or negative ids are left out, so addressId 0 with modeId 5 sends only modeId.
        if (addressId > 0) {
            param["addressId"] = addressId
        }

        if (modeId > 0) {
            param["modeId"] = modeId
        }

        if (inviter != null) {
            // getIntValue yields 0 when the key is missing, so a missing source and an explicit 0
            // are both left out. Nonzero values are sent as strings.
            val source = inviter.getIntValue("sourceRegionType")
            if (source != 0) {
                param["sourceRegionType"] = source.toString()
            }
        }
        if (shopArea > 0) {
            param["sourceFlag"] = shopArea
        }
        val service = ApiServiceFactory.getService(context).postGenerateConfirmOrder(param)
        ContextBinder.bindContext(context, "context", context, service)
            .subscribe(object : BaseObserver<OrderConfirmBean>(context, "self/order/generateConfirmOrder") {
                override fun showError(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("self/order/generateConfirmOrder", code, errorMsg)
                }

                override fun showLoading(loading: Boolean) {
                    view.psShowLoading("self/order/generateConfirmOrder", loading)
                }

                override fun onSuccess(data: BaseData<OrderConfirmBean>, code: Int) {
                    // The addressId and modeId from this call are handed back with the result,
                    // with 0 as the second argument.
                    view.showOrderDetail(data.data, 0, addressId, modeId)
                }
            })
    }
}
