/*
 * Posts an order-creation request built from a product bean or a cart bean and shows the result in
 * OrderCreateView, routing loading and errors under the request path.
 */
package app.order

import android.content.Context
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.OrderCreatResultBean
import com.valrenor.shopsave.bean.UpOrderCreatCartBean
import com.valrenor.shopsave.bean.UpOrderCreatProBean

class CreateOrderPresenter(val context: Context, val view: OrderCreateView) : OrderCreatePresenter {
    override fun createOrder(order: UpOrderCreatProBean?, cart: UpOrderCreatCartBean?) {
        var param: Map<String, Any> = LinkedHashMap()
        // Precedence is the reverse of ConfirmOrderPresenter: when both beans are given, the cart
        // map replaces the order map. With neither, an empty map is sent.
        if (order != null) {
            param = order.toMap()
        }
        if (cart != null) {
            param = cart.toMap()
        }
        // toMutableMap copies the map into the mutable type the service call takes.
        val service = ApiServiceFactory.getService(context).postCreateOrder(param.toMutableMap())
        ContextBinder.bindContext(context, "context", context, service)
            .subscribe(object : BaseObserver<OrderCreatResultBean>(context, "self/order/createOrder") {
                override fun showError(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("self/order/createOrder", code, errorMsg)
                }

                override fun showLoading(loading: Boolean) {
                    view.psShowLoading("self/order/createOrder", loading)
                }

                override fun onSuccess(data: BaseData<OrderCreatResultBean>, code: Int) {
                    view.showCreateResult(data.data)
                }
            })
    }

}
