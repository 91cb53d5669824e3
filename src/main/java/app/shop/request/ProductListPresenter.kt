/*
 * Implements OneCategoryHelper by loading a page of products for a category and delivering the
 * AllCommodityBean to ProductListView through onProductListLoaded. The request is built the same
 * way as the first-category list, but against productInfo/getProductList. Required keys go in
 * first and optional filters are skipped at -1. CommonUtils.appendQueryParams merges the map with
 * the path, getAllCommodities sends it, and errors and loading changes are reported under the
 * path.
 */
package app.shop.request

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.bean.BaseData

/**
 * 商品列表数据加载器
 */
class ProductListPresenter(
    val context: Context,
    val view: ProductListView
) : OneCategoryHelper {

    override fun loadProductList(
        categoryId: Long,
        page: Int,
        size: Int,
        sort: Int,
        order: Int,
        codeType: Int,
        showFilter: Boolean
    ) {
        val params = mutableMapOf<String, Any>(
            "categoryId" to categoryId,
            "pageNum" to page,
            "pageSize" to size
        )
        // Each filter is optional: with sort=-1, order=1 and codeType=-1, only sortType=1 is added
        // to the three required keys.
        if (sort != -1) {
            params["sortField"] = sort
        }
        if (order != -1) {
            params["sortType"] = order
        }
        if (codeType != -1) {
            params["codeType"] = codeType
        }
        ContextBinder.bindContext(context, "context", context, ApiServiceFactory.getService(context)
            .getAllCommodities(CommonUtils.appendQueryParams(context, "productInfo/getProductList", params)))
            .subscribe(object : BaseObserver<AllCommodityBean>(context, "productInfo/getProductList") {
                override fun showError(code: Int, errorMsg: String) {
                    view.onRequestFailed("productInfo/getProductList", code, errorMsg)
                }

                override fun showLoading(loading: Boolean) {
                    view.onLoadingChanged("productInfo/getProductList", loading)
                }

                override fun onSuccess(data: BaseData<AllCommodityBean>, code: Int) {
                    view.onProductListLoaded(data.data)
                }
            })
    }
}
