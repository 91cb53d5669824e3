package app.product.presenter

import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.SelfPushOrderBean

/**
 * The view of [PushOrderPresenter]: loading state and errors tagged with the request path, and the pushed orders.
 */
interface ApiCallback {
    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onRequestLoading(apiType: String, isLoading: Boolean)

    fun onPushOrdersLoaded(data: BasePageData<SelfPushOrderBean>?)
}
