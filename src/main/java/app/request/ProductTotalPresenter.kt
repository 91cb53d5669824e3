/*
 * Asks the server how many products match a filter. queryProductTotal turns the filter arguments
 * into query parameters and leaves out the ones that are unset. The Int result goes to
 * view.setProductCount. Errors and loading state reach the view tagged with the endpoint name.
 */
package app.request

import android.content.Context
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

/**
 * 描述: 条件筛选商品总数P中心
 */
class ProductTotalPresenter(val context: Context, val view: ProductTotalView) {
    fun queryProductTotal(customCategoryId: Long, colorList: List<String>?, sizeList:List<String>?,
        discountLower:Double, discountUpper:Double, priceLower:Double, priceUpper:Double,
                          customCategoryIds: List<Long>, midPageId:Long) {
        val params = mutableMapOf<String, Any>("customCategoryId" to customCategoryId)
        // A comma follows every value, e.g. ["red", "blue"] becomes "red,blue,". A null or empty
        // list sends no colorStr, and sizes below follow the same rule.
        if (colorList != null && colorList.isNotEmpty()) {
            val sb = StringBuilder()
            colorList.forEach {
                sb.append(it).append(",")
            }
            params["colorStr"] = sb.toString()
        }
        if (sizeList != null && sizeList.isNotEmpty()) {
            val sb = StringBuilder()
            sizeList.forEach {
                sb.append(it).append(",")
            }
            params["sizeStr"] = sb.toString()
        }
        // A lower bound is sent when it is 0 or more, an upper bound only when it is above 0. So a
        // lower 0 goes out, but an upper 0 is dropped.
        if(discountLower >= 0) params["discountLower"] = discountLower
        if(discountUpper > 0) params["discountUpper"] = discountUpper
        // Prices are truncated to Int, so 19.99 goes out as 19.
        if(priceLower >= 0) params["priceLower"] = priceLower.toInt()
        if(priceUpper > 0) params["priceUpper"] = priceUpper.toInt()
        // A negative customCategoryId adds midPageId and the joined customCategoryIds, while
        // customCategoryId itself is still sent. An empty id list gives an empty string.
        if(customCategoryId < 0) {
            params["midPageId"] = midPageId
            val sb = StringBuilder()
            customCategoryIds.forEach {
                sb.append(it).append(",")
            }
            params["customCategoryIdStr"] = sb.toString()
        }

        val callback = object : BaseObserver<Int>(context, "self/product/getSelfProductTotalByCustomParam") {
            override fun showError(errorCode: Int, errorMsg: String) {
                view.showError("self/product/getSelfProductTotalByCustomParam", errorCode, errorMsg)
            }
            override fun showLoading(show: Boolean) {
                view.showLoading("self/product/getSelfProductTotalByCustomParam", show)
            }

            override fun onSuccess(data: BaseData<Int>, code: Int) {
                view.setProductCount(data.data)
            }
        }
        ApiServiceFactory.getService(context).getCountValue(CommonUtils.appendQueryParams(context, "self/product/getSelfProductTotalByCustomParam", params))
            .compose(LifecycleBinder(context)).subscribe(callback)
    }
}
