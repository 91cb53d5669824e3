/*
 * Loads the child categories of a parent category and passes the AllCategoryBean to CategoryView.
 * The parent id is the only key, and CommonUtils.appendQueryParams merges it with the endpoint
 * path for getAllCategories. The call is wrapped by ContextBinder.bindContext, and a BaseObserver
 * forwards errors and loading changes tagged with the path.
 */
package app.shop.request

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.AllCategoryBean
import com.valrenor.shopsave.bean.BaseData

/**
 * 查询子分类列表 Presenter.
 *
 */
class SubCategoryPresenter(
    private val context: Context,
    val view: CategoryView
) {
    /**
     * 请求子分类列表.
     *
     * @param parentCategoryId 父分类id
     */
    fun loadSubCategories(parentCategoryId: Long) {
        val param = mutableMapOf<String, Any>(
            "parentCategoryId" to parentCategoryId
        )

        ContextBinder.bindContext(context, "context", context, ApiServiceFactory.getService(context)
            .getAllCategories(CommonUtils.appendQueryParams(context, "productCategory/getSubListByParentId", param)))
            .subscribe(object :
                BaseObserver<AllCategoryBean>(context, "productCategory/getSubListByParentId") {
                override fun showError(code: Int, errorMsg: String) {
                    view.onRequestFailed("productCategory/getSubListByParentId", code, errorMsg)
                }

                override fun showLoading(loading: Boolean) {
                    view.onLoadingChanged("productCategory/getSubListByParentId", loading)
                }

                override fun onSuccess(data: BaseData<AllCategoryBean>, code: Int) {
                    // The response data goes to onSubCategoriesLoaded as received, with no check
                    // for an empty list.
                    view.onSubCategoriesLoaded(data.data)
                }
            })
    }
}
