/*
 * Handles the cart/item/add response: on success it passes the returned integer, with the bean and
 * SKU captured at construction, to the session's view, then logs an event keyed by the product id
 * with the optional JSON as common data. Loading and error states go to the same view, tagged with
 * the request path.
 */
package app.cart

import android.content.Context
import analytics.EventLogger
import app.network.BaseObserver
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.CartAddBean
import com.valrenor.shopsave.bean.SiteSku

class CartAddCallback(private val session: CartAddSession,
                      private val bean: CartAddBean,
                      private val sku: SiteSku,
                      private val json: JSONObject?,
                      context: Context) : BaseObserver<Int>(context, "cart/item/add") {

    override fun onSuccess(data: BaseData<Int>, code: Int) {
        session.view.onAddSuccess(data.data, bean, sku)
        EventLogger.instance.logEvent(
            session.context,
            "sellf_pd_api_add_to_cart_ok",
            mapOf("vL1" to bean.productId),
            common = json
        )
    }

    override fun showLoading(loading: Boolean) {
        session.view.showLoading("cart/item/add", loading)
    }

    override fun showError(code: Int, errorMsg: String) {
        session.view.showError("cart/item/add", code, errorMsg)
    }
}
