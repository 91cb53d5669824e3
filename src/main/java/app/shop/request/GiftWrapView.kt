package app.shop.request

import com.valrenor.shopsave.bean.GiftWrapListBean

/**
 * The view of [GiftWrapPresenter]: loading state and errors tagged with the request path, and the gift wraps.
 */
interface GiftWrapView {
    fun onLoadingChanged(apiType: String, isLoading: Boolean)

    fun onRequestFailed(apiType: String, code: Int, msg: String)

    fun onGiftWrapListLoaded(data: GiftWrapListBean)
}
