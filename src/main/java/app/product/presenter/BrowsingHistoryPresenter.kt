/*
 * Fetches one page of browsing history and hands it to a BrowsingHistoryView. The paging values
 * and the endpoint path go to CommonUtils.appendQueryParams, the service request built from them
 * is wrapped by ContextBinder.bindContext, and a BaseObserver passes error, loading and success
 * events on to the view. Each event carries the same endpoint path, so the view can tell which
 * request it belongs to.
 */
package app.product.presenter

import android.content.Context

import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import app.common.CommonUtils

import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.SelfProductBean

class BrowsingHistoryPresenter(val context: Context, val view: BrowsingHistoryView) {

    /**
     * 加载浏览记录列表
     */
    fun loadBrowsingHistory(pageNum: Int,pageSize: Int) {
        // LinkedHashMap keeps insertion order, so pageNum always comes before pageSize; for page 2
        // with 20 items the map holds pageNum=2, pageSize=20.
        val params = LinkedHashMap<String, Any>().apply {
            put("pageNum", pageNum)
            put("pageSize", pageSize)
        }

        ContextBinder.bindContext(
            context, "context", context,
            ApiServiceFactory.getService(context)
                .getSelfProductPage(
                    CommonUtils.appendQueryParams(context,
                    "browsingHistory/getSelfBrowsingHistoryPage", params))
        )
            .subscribe(object : BaseObserver<BasePageData<SelfProductBean>>(context, "browsingHistory/getSelfBrowsingHistoryPage") {
                override fun showError(errorCode: Int, error: String) {
                    view.onRequestError("browsingHistory/getSelfBrowsingHistoryPage", errorCode, error)
                }

                override fun showLoading(isLoading: Boolean) {
                    view.onRequestLoading("browsingHistory/getSelfBrowsingHistoryPage", isLoading)
                }

                override fun onSuccess(response: BaseData<BasePageData<SelfProductBean>>, requestId: Int) {
                    view.onBrowsingHistoryLoaded(response.data)
                }
            })
    }
}
