package app.shop.request

import com.valrenor.shopsave.bean.AllCommodityBean

/**
 * The view of [FavoriteListRequester]: loading state and errors tagged with the request path, and the favourite products.
 */
interface FavoriteView2 {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, isShow: Boolean)

    fun showFavorites(data: AllCommodityBean)
}
