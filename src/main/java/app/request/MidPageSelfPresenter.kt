/*
 * Loads the data for one mid page by its id and forwards errors, loading state and the returned
 * SelfMidPagesBean to an ApiCallback view, tagging each call with the request path.
 */
package app.request

import android.content.Context
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.SelfMidPagesBean

// 请求页面商品
class MidPageSelfPresenter(private val context: Context, val view: ApiCallback) {
    fun loadMidPageSelfData(pageId: Long) {
        val paramsMap = mutableMapOf<String, Any>()
        // Unlike the id checks in the other presenters, midPageId is always sent, even when it is
        // zero or negative.
        paramsMap["midPageId"] = pageId
        ApiServiceFactory.getService(context).getSelfMidPages(CommonUtils.appendQueryParams(context, "midPageSelf/getMidPageSelfDataNew", paramsMap))
                .compose(LifecycleBinder(context)).subscribe(object : BaseObserver<SelfMidPagesBean>(context, "midPageSelf/getMidPageSelfDataNew") {
                    override fun showError(code: Int, errorMsg: String) {
                        view.showError("midPageSelf/getMidPageSelfDataNew", code, errorMsg)
                    }

                    override fun showLoading(loading: Boolean) {
                        view.showLoading("midPageSelf/getMidPageSelfDataNew", loading)
                    }

                    override fun onSuccess(data: BaseData<SelfMidPagesBean>, showMessage: Int) {
                        // Only data.data reaches the view, and the showMessage flag is not used.
                        view.showMidPageData(data.data)
                    }
                })
    }
}
