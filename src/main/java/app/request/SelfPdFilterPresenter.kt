/*
 * Loads the filter options for a product list, either for one custom category or for a mid page
 * with its category ids, and forwards errors, loading state and the result to the view.
 */
package app.request

import android.content.Context
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.SelfPdFilterBean

class SelfPdFilterPresenter(private val context: Context, val view: SelfPdFilterView) {
    fun loadSearchParam(customCategoryId: Long, customCategoryIds: List<Long>, midPageId: Long) {
        val paramsMap = mutableMapOf<String, Any>()
        // A positive customCategoryId wins and the other two arguments are ignored. Otherwise
        // midPageId is sent as given and the id list is joined with trailing commas, so [3, 7]
        // gives "3,7,", and an empty list still sends an empty customCategoryIdStr.
        if (customCategoryId > 0) {
            paramsMap["customCategoryId"] = customCategoryId
        } else {
            paramsMap["midPageId"] = midPageId
            val categoryIdStr: StringBuilder = StringBuilder()
            customCategoryIds.forEach {
                categoryIdStr.append(it).append(",")
            }
            paramsMap["customCategoryIdStr"] = categoryIdStr.toString()
        }
        ApiServiceFactory.getService(context).getSelfProductFilter(CommonUtils.appendQueryParams(context, "self/product/getCustomSearchParam", paramsMap))
                .compose(LifecycleBinder(context)).subscribe(object : BaseObserver<SelfPdFilterBean>(context, "self/product/getCustomSearchParam") {
                    override fun showError(code: Int, errorMsg: String) {
                        view.showError("self/product/getCustomSearchParam", code, errorMsg)
                    }

                    override fun showLoading(loading: Boolean) {
                        view.showLoading("self/product/getCustomSearchParam", loading)
                    }

                    override fun onSuccess(data: BaseData<SelfPdFilterBean>, showMessage: Int) {
                        // Only data.data reaches the view, and the showMessage flag is not used.
                        view.onFilterDataLoaded(data.data)
                    }
                })
    }
}
