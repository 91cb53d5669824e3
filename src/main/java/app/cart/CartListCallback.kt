package app.cart

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.CartBean

/**
 * 购物车列表
 **/
class CartListCallback(private val session: CartListSession,
                           private val mode: Int,
                           context: Context) :
        BaseObserver<CartBean>(context, "cart/item/list") {

    /**
     * The cart arrives together with the mode given at construction (1: replace only the cart
     * rows). The response holds no mode.
     */
    override fun onSuccess(data: BaseData<CartBean>, code: Int) {
        session.view.showCart(data.data, mode)
    }

    override fun showLoading(loading: Boolean) {
        session.view.showLoading("cart/item/list", loading)
    }

    override fun showError(code: Int, errorMsg: String) {
        session.view.showError("cart/item/list", code, errorMsg)
    }
}
