/*
 * Handles the cart/item/compute/total response by passing the computed total to the session's
 * view, together with the row position and optional item DTO supplied at construction, because the
 * response carries neither. Loading and error states go to that view under the same request path.
 */
package app.cart

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.CartItemDto
import com.valrenor.shopsave.bean.CartTotalBean

class CartTotalCallback(private val session: CartTotalSession,
                        private val position: Int,
                        private val dto: CartItemDto?,
                        context: Context) : BaseObserver<CartTotalBean>(context, "cart/item/compute/total") {

    override fun onSuccess(data: BaseData<CartTotalBean>, code: Int) {
        session.view.updateTotal(position, dto, data.data)
    }

    override fun showLoading(loading: Boolean) {
        session.view.showLoading("cart/item/compute/total", loading)
    }

    override fun showError(code: Int, errorMsg: String) {
        session.view.showError("cart/item/compute/total", code, errorMsg)
    }
}
