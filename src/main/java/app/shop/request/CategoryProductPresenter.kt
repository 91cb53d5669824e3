/*
 * Loads one page of products for a category and delivers the AllCommodityBean to
 * CategoryProductView. Required keys go into a map, and the sort and code-type filters are added
 * only when they are not -1. The map and the endpoint path then go through
 * CommonUtils.appendQueryParams, and the result is passed to getAllCommodities. The observer
 * reports errors and loading changes with the path and hands the data to
 * onFirstCategoryProductsLoaded.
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
 * 分类商品列表数据加载器.
 */
class CategoryProductPresenter(
    private val context: Context,
    val view: CategoryProductView
) {
    /**
     * 请求分类商品列表数据
     */
    fun loadCategoryProducts(
        categoryId: Long,
        page: Int,
        size: Int,
        sort: Int,
        order: Int,
        codeType: Int
    ) {
        val params = mutableMapOf<String, Any>(
            "categoryId" to categoryId,
            "pageNum" to page,
            "pageSize" to size
        )
        // A value of -1 leaves the key out, and any other value, zero included, is sent. For
        // sort=2, order=-1 and codeType=0, the map gains sortField=2 and codeType=0 but no
        // sortType.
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
            .getAllCommodities(
                CommonUtils.appendQueryParams(context, "productInfo/getProductListByFirstCategory", params)
            ))
            .subscribe(object :
                BaseObserver<AllCommodityBean>(context, "productInfo/getProductListByFirstCategory") {
                override fun showError(code: Int, errorMsg: String) {
                    view.onRequestFailed("productInfo/getProductListByFirstCategory", code, errorMsg)
                }

                override fun showLoading(loading: Boolean) {
                    view.onLoadingChanged("productInfo/getProductListByFirstCategory", loading)
                }

                override fun onSuccess(data: BaseData<AllCommodityBean>, code: Int) {
                    view.onFirstCategoryProductsLoaded(data.data)
                }
            })
    }
}
