package app.cart

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.CartBean

/**
 * 购物车列表
 **/
class CartListCallback(private val session: CartListSession,
                           private val position: Int,
                           context: Context) :
        BaseObserver<CartBean>(context, "cart/item/list") {

    /**
     * The cart arrives together with the position given at construction. The response holds no
     * position.
     */
    override fun onSuccess(data: BaseData<CartBean>, code: Int) {
        session.view.showCart(data.data, position)
    }

    override fun showLoading(loading: Boolean) {
        session.view.showLoading("cart/item/list", loading)
    }

    override fun showError(code: Int, errorMsg: String) {
        session.view.showError("cart/item/list", code, errorMsg)
    }
}
