/*
 * Requests the deal category list and hands the outcome to a DealCategoryView.
 * CommonUtils.appendQueryParams turns the path into a request, LifecycleBinder ties the call to
 * the context's lifecycle, and the BaseObserver subclass routes error, loading and success events
 * to the view.
 */
package app.data.deal

import android.content.Context
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.DealCategoryBean

class DealCategoryPresenter(private val context: Context, private val view: DealCategoryView) {
    fun loadDealCategories() {

        val path = "crawlingDealType/get/categorys"
        val request = CommonUtils.appendQueryParams(context, path)
        val observable =
            ApiServiceFactory.getService(context)
                .getDealCategories(request)
                .compose(LifecycleBinder(context))

        // Every callback reports the same path string, so the view can tell this request apart
        // from others.
        observable.subscribe(object : BaseObserver<List<DealCategoryBean>?>(context, path) {
            override fun showError(errorCode: Int, errorMsg: String) {
                view.onLoadError(path, errorCode, errorMsg)
            }

            override fun showLoading(isStart: Boolean) {
                view.onLoadFinished(path, isStart)
            }

            override fun onSuccess(oneApiModel: BaseData<List<DealCategoryBean>?>, code: Int) {
                view.showCategories(oneApiModel.data)
            }

        })
    }
}
