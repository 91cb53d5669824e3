package app.shop.request

import com.valrenor.shopsave.bean.SingleBrandBean

/**
 * The view of [StoreInfoRequester]: loading state and errors tagged with the request path, and the store.
 */
interface StoreInfoView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, isShow: Boolean)

    fun showStoreInfo(data: SingleBrandBean)
}
