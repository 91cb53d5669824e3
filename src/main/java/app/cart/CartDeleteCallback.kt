package app.cart

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class CartDeleteCallback(private val session: CartDeleteSession,
                         private val positions: List<Int>,
                         private val cartIds: List<Long>,
                         context: Context): BaseObserver<String>(context, "cart/item/delete") {

    /**
     * The positions and cart ids are the ones supplied when the request was built, not values
     * read from the response. The response carries only a string.
     */
    override fun onSuccess(data: BaseData<String>, code: Int) {
        session.view.deleteSuccess(positions, cartIds, data.data)
    }

    override fun showLoading(loading: Boolean) {
        session.view.showLoading("cart/item/delete", loading)
    }

    override fun showError(code: Int, errorMsg: String) {
        session.view.showError("cart/item/delete", code, errorMsg)
    }
}
