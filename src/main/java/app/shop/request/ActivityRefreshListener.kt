package app.shop.request

import com.valrenor.shopsave.bean.HotProductBean

/**
 * The view of [HotProductRequester]: loading state and errors tagged with the request path, and the hot products.
 */
interface ActivityRefreshListener {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, isShow: Boolean)

    fun showHotProducts(data: HotProductBean)
}
