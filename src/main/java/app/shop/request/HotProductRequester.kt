/*
 * Loads a page of hot products with optional sort and type filters. It builds the parameters into
 * a query string for the endpoint and sends the response, errors and loading state to an
 * ActivityRefreshListener.
 */
package app.shop.request

import android.content.Context
import app.common.CommonUtils
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.HotProductBean

class HotProductRequester(
    val context: Context,
    val view: ActivityRefreshListener
) {

    fun loadHotProducts(pageNum: Int, pageSize: Int, sortField: Int, sortType: Int, codeType: Int, hotSearchType: Int) {
        val map = mutableMapOf<String, Any>(
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        // -1 means the filter is not set
        if (sortField != -1) map["sortField"] = sortField
        if (sortType != -1) map["sortType"] = sortType
        if (codeType != -1) map["codeType"] = codeType
        if (hotSearchType != -1) map["hotSearchType"] = hotSearchType

        // Example: pageNum 1, pageSize 20, sortField 2 and the rest -1 give a three-entry map.
        // appendQueryParams turns that map and the path into the string that getHotProducts
        // receives.
        val queryString = CommonUtils.appendQueryParams(context, "productInfo/getHotProductList", map)

        var observable =
            ApiServiceFactory.getService(context).getHotProducts(queryString)
        observable = ContextBinder.bindContext(context, "context", context, observable)

        // The same path string names the observer and tags every view callback.
        observable.subscribe(object : BaseObserver<HotProductBean>(context, "productInfo/getHotProductList") {
            override fun showError(code:Int, errorMsg: String) {
                view.showError("productInfo/getHotProductList", code, errorMsg)
            }
            override fun showLoading(isShow: Boolean) {
                view.showLoading("productInfo/getHotProductList", isShow)
            }
            override fun onSuccess(data: BaseData<HotProductBean>, code:Int) {
                view.showHotProducts(data.data)
            }
        } )
    }
}
