/*
 * Requests one page of favorites and passes the result, any error and the loading state to a
 * FavoriteView2. Each callback is tagged with the endpoint path.
 */
package app.shop.request

import android.content.Context
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.bean.BaseData

class FavoriteListRequester(
    val context: Context,
    val view: FavoriteView2
) {

    fun loadFavorites(pageNum: Int, pageSize: Int) {
        // This map goes straight to postFavoriteList and does not pass through
        // CommonUtils.appendQueryParams, unlike the other requesters here.
        val map = mutableMapOf<String, Any>()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        var observable =
            ApiServiceFactory.getService(context).postFavoriteList(map)
        // The subscription goes to the observable that ContextBinder returns, not to the raw one
        // from the service.
        observable = ContextBinder.bindContext(context, "context", context, observable)

        observable.subscribe(object : BaseObserver<AllCommodityBean>(context, "productFavorite/post_list") {
            override fun onSuccess(data: BaseData<AllCommodityBean>, code:Int) {
                view.showFavorites(data.data)
            }
            override fun showError(code:Int, errorMsg: String) {
                view.showError("productFavorite/post_list", code, errorMsg)
            }
            override fun showLoading(isShow: Boolean) {
                view.showLoading("productFavorite/post_list", isShow)
            }
        } )
    }
}
