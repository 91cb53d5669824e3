/*
 * Fetches a product pool by its id and passes the ProductPoolBean to ProductPoolView.
 * CommonUtils.appendQueryParams merges the single poolId key with the endpoint path for
 * getProductPool. The call is wrapped by ContextBinder.bindContext, and a BaseObserver forwards
 * errors and loading changes tagged with the path.
 */
package app.shop.request

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.ProductPoolBean

/**
 * 商品池
 */
class ProductPoolPresenter(
    private val context: Context,
    val view: ProductPoolView
) {
    /**
     * 请求商品池数据通过商品池id
     */
    fun loadProductPool(poolId: Long) {
        // The map starts empty and holds only poolId, and no id is rejected, so zero or negative
        // ids are sent as they are.
        val params = mutableMapOf<String, Any>()
        params["poolId"] = poolId
        ContextBinder.bindContext(context, "context", context, ApiServiceFactory.getService(context)
            .getProductPool(CommonUtils.appendQueryParams(context, "homePage/getProductPoolModel", params)))
            .subscribe(object : BaseObserver<ProductPoolBean>(context, "homePage/getProductPoolModel") {
                override fun showError(code: Int, errorMsg: String) {
                    view.onRequestFailed("homePage/getProductPoolModel", code, errorMsg)
                }

                override fun showLoading(loading: Boolean) {
                    view.onLoadingChanged("homePage/getProductPoolModel", loading)
                }

                override fun onSuccess(data: BaseData<ProductPoolBean>, code: Int) {
                    view.onProductPoolLoaded(data.data)
                }
            })
    }
}
