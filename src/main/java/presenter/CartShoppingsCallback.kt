/*
 * Observer for the AppInfo/cart/shoppings request that relays loading state, errors and the
 * returned Int to the CartCountView held by the PresenterContext, tagging the loading and error
 * callbacks with that path.
 */
package presenter

import android.content.Context

import app.network.BaseObserver

import com.valrenor.shopsave.bean.BaseData

class CartShoppingsCallback(
    @JvmField val pContext: PresenterContext,
    mContext: Context
) : BaseObserver<Int>(mContext, "AppInfo/cart/shoppings") {
    override fun showLoading(isLoading: Boolean) {
        pContext.view.onLoading("AppInfo/cart/shoppings", isLoading)
    }

    override fun onSuccess(data: BaseData<Int>, code: Int) {
        pContext.view.onCartShoppings(data.data)
    }

    override fun showError(code: Int, errorMsg: String) {
        pContext.view.onError("AppInfo/cart/shoppings", code, errorMsg)
    }
}
