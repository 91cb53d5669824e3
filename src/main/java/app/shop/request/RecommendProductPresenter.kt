/*
 * Requests a page of recommended products for a given product and passes the AllCommodityBean to
 * RecommendProductView. The map carries a device id, the product id and the page.
 * CommonUtils.appendQueryParams merges it with the endpoint path, getAllCommodities sends it, and
 * the observer reports errors and loading changes under the path.
 */
package app.shop.request

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.config.AppRuntimeCache
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.bean.BaseData

/**
 * 猜你喜欢商品列表数据加载器.
 */
class RecommendProductPresenter(
    private val context: Context,
    val view: RecommendProductView
) {
    /**
     * 请求猜你喜欢商品列表数据
     */
    fun loadRecommendProducts(productId: Long, page: Int, deviceId: String) {
        // The device id is read as the Android id from AppRuntimeCache for this context, and the
        // page key here is pageNo, not the pageNum used by the list presenters.
        val params = mutableMapOf<String, Any>(
            "deviceId" to AppRuntimeCache.getInstance().getAndroidId(context),
            "productId" to productId,
            "pageNo" to page
        )
        ContextBinder.bindContext(context, "context", context, ApiServiceFactory.getService(context)
            .getAllCommodities(CommonUtils.appendQueryParams(context, "productInfo/getRecommendProduct", params)))
            .subscribe(object :
                BaseObserver<AllCommodityBean>(context, "productInfo/getRecommendProduct") {
                override fun showError(code: Int, errorMsg: String) {
                    view.onRequestFailed("productInfo/getRecommendProduct", code, errorMsg)
                }

                override fun showLoading(loading: Boolean) {
                    view.onLoadingChanged("productInfo/getRecommendProduct", loading)
                }

                override fun onSuccess(data: BaseData<AllCommodityBean>, code: Int) {
                    view.onRecommendProductsLoaded(data.data)
                }
            })
    }
}
