/*
 * Requests one product by its id, which goes into a query string, and passes the product, any
 * error or any loading change to a ProductDetailView, tagged with the endpoint path.
 */
package app.shop.request

import android.content.Context
import app.common.CommonUtils
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.util.ProductBean

class ProductDetailRequester(
    val context: Context,
    val view: ProductDetailView
) {

    fun loadProductDetail(productId: Long) {
        val map = mutableMapOf<String, Any>(
            "productId" to productId
        )
        // The path string given here is repeated in the observer and in each view callback, so all
        // four name the same endpoint.
        val queryString = CommonUtils.appendQueryParams(context, "productInfo/getByProductId", map)

        var observable = ApiServiceFactory.getService(context).getProductDetail(queryString)
        // Subscribing happens on the observable that ContextBinder returns, not on the raw service
        // call.
        observable = ContextBinder.bindContext(context, "context", context, observable)

        observable.subscribe(object : BaseObserver<ProductBean>(context, "productInfo/getByProductId") {
            override fun onSuccess(data: BaseData<ProductBean>, code:Int) {
                view.showProductDetail(data.data)
            }

            override fun showError(code:Int, errorMsg: String) {
                view.showError("productInfo/getByProductId", code, errorMsg)
            }
            override fun showLoading(isShow: Boolean) {
                view.showLoading("productInfo/getByProductId", isShow)
            }

        } )
    }
}
