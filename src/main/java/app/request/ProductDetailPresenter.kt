/*
 * Loads the detail of one product. loadProductDetail sends productId as the only query parameter
 * and binds the request to the context with LifecycleBinder. The anonymous observer hands the
 * SelfProductBean to showProductDetail. Errors and loading state go to the view tagged with the
 * endpoint name.
 */
package app.request

import android.content.Context
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.SelfProductBean

/**
 * 描述: 商品详情P
 */
class ProductDetailPresenter(val context: Context, val view: ProductDetailView) {
    fun loadProductDetail(productId:Long) {
        val params = mutableMapOf<String, Any>()
        // The id is the only key, so CommonUtils.appendQueryParams builds the request from the
        // endpoint name and this single value.
        params["productId"] = productId
        val callback = object : BaseObserver<SelfProductBean>(context, "self/product/details") {
            override fun showError(errorCode: Int, errorMsg: String) {
                view.showError("self/product/details", errorCode, errorMsg)
            }
            override fun showLoading(show: Boolean) {
                view.showLoading("self/product/details", show)
            }

            override fun onSuccess(data: BaseData<SelfProductBean>, code: Int) {
                view.showProductDetail(data.data)
            }
        }
        ApiServiceFactory.getService(context).getSelfProduct(CommonUtils.appendQueryParams(context, "self/product/details", params))
            .compose(LifecycleBinder(context)).subscribe(callback)
    }
}
