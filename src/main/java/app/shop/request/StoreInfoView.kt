package app.shop.request

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SingleBrandBean

/**
 * The view of [StoreInfoRequester]: loading state and errors tagged with the request path, and the store.
 */
interface StoreInfoView : BaseView {
    fun showStoreInfo(data: SingleBrandBean?)
}
