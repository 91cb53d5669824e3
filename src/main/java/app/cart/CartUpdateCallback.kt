package app.cart

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.CartItemDto

class CartUpdateCallback(private val session: CartUpdateSession,
                         private val action: Int,
                         private val position: Int,
                         private val item: CartItemDto,
                         context: Context) : BaseObserver<String>(context, "cart/item/update") {

    /**
     * action and position are the values the request was built with, not values read from the
     * response. The response carries only a string.
     */
    override fun onSuccess(data: BaseData<String>, code: Int) {
        session.view.updateSuccess(action, position, item, data.data)
    }

    override fun showLoading(loading: Boolean) {
        session.view.showLoading("cart/item/update", loading)
    }

    override fun showError(code: Int, errorMsg: String) {
        session.view.showError("cart/item/update", code, errorMsg)
    }
}
