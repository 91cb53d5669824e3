/*
 * Requests the custom category list, optionally for one id, and forwards errors, loading state and
 * the returned categories to the view, tagging each call with the request path.
 */
package app.request

import android.content.Context
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.SelfCategoryBean

class CustomCategoryPresenter(private val context: Context, val view: CategoryView) {
    fun loadCustomCategories(id: Long) {
        val paramsMap = mutableMapOf<String, Any>()
        // A zero or negative id leaves the parameter out, so the request goes with no id at all.
        if (id > 0) {
            paramsMap["id"] = id
        }

        // appendQueryParams builds the request from the path and the map, and the observable then
        // passes through LifecycleBinder before subscribing.
        ApiServiceFactory.getService(context).getSelfCategories(CommonUtils.appendQueryParams(context, "custom/category/list", paramsMap))
                .compose(LifecycleBinder(context)).subscribe(object : BaseObserver<List<SelfCategoryBean>>(context, "custom/category/list") {
                    override fun showError(code: Int, errorMsg: String) {
                        view.showError("custom/category/list", code, errorMsg)
                    }

                    override fun showLoading(loading: Boolean) {
                        view.showLoading("custom/category/list", loading)
                    }

                    override fun onSuccess(data: BaseData<List<SelfCategoryBean>>, showMessage: Int) {
                        view.showCategories(data.data)
                    }
                })
    }
}
