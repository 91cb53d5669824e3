/*
 * Loads one page of products for a store, with the store id, page number and page size in the
 * query string. It delivers the resulting list to a PayTypeView through its ps-prefixed error and
 * loading callbacks.
 */
package app.shop.request

import android.content.Context
import app.common.CommonUtils
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.util.ProductBean

class StoreProductListRequester(
    val context: Context,
    val view: PayTypeView
) {

    fun loadStoreProducts(indexStoreId: Long, pageNum: Int, pageSize: Int) {
        // Example: indexStoreId 42, pageNum 1 and pageSize 10 give a three-entry map, which
        // appendQueryParams turns into the query string together with the path.
        val map = mutableMapOf<String, Any>(
            "indexStoreId" to indexStoreId,
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        val queryString = CommonUtils.appendQueryParams(context, "homePage/getH5StoreProductList", map)

        var observable =
            ApiServiceFactory.getService(context).getProductList(queryString)
        observable = ContextBinder.bindContext(context, "context", context, observable)

        // The observer is typed on List<ProductBean>, so data.data passed to showStoreProducts is
        // the list itself and not a wrapper bean.
        observable.subscribe(object : BaseObserver<List<ProductBean>>(context, "homePage/getH5StoreProductList") {
            override fun showError(code:Int, errorMsg: String) {
                view.psShowErrorMsg("homePage/getH5StoreProductList", code, errorMsg)
            }
            override fun showLoading(isShow: Boolean) {
                view.psShowLoading("homePage/getH5StoreProductList", isShow)
            }
            override fun onSuccess(data: BaseData<List<ProductBean>>, code:Int) {
                view.showStoreProducts(data.data)
            }
        } )
    }
}
