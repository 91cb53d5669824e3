/*
 * Fetches one page of browsing history and passes the AllCommodityBean result to
 * BrowseHistoryView. The page number and size go into a map that becomes the body of
 * postHistoryList, instead of going through CommonUtils.appendQueryParams as the category and
 * product list presenters do. The call is wrapped by ContextBinder.bindContext before a
 * BaseObserver subscribes, and errors and loading state reach the view tagged with the endpoint
 * path.
 */
package app.shop.request

import android.content.Context
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.bean.BaseData

/**
 * 浏览记录数据获取Presenter.
 */
class BrowsingHistoryPresenter(
    private val context: Context,
    val view: BrowseHistoryView
) {
    /**
     * 请求浏览记录.
     *
     * @param page 页码
     * @param size 每页数量
     */
    fun loadBrowsingHistory(page: Int, size: Int) {
        // There is no range check, so page and size go out exactly as given, under the keys
        // pageNum and pageSize.
        val params = mutableMapOf<String, Any>("pageNum" to page, "pageSize" to size)
        ContextBinder.bindContext(context, "context", context, ApiServiceFactory.getService(context)
            .postHistoryList(params))
            .subscribe(object : BaseObserver<AllCommodityBean>(
                context,
                "productBrowsingHistory/post_list"
            ) {
                override fun showError(code: Int, errorMsg: String) {
                    // The qualified this selects the presenter's view rather than any member of
                    // the anonymous observer.
                    this@BrowsingHistoryPresenter.view.onRequestFailed(
                        "productBrowsingHistory/post_list",
                        code,
                        errorMsg
                    )
                }

                override fun showLoading(loading: Boolean) {
                    this@BrowsingHistoryPresenter.view.onLoadingChanged(
                        "productBrowsingHistory/post_list",
                        loading
                    )
                }

                override fun onSuccess(data: BaseData<AllCommodityBean>, code: Int) {
                    this@BrowsingHistoryPresenter.view.onBrowsingHistoryLoaded(data.data)
                }
            })
    }
}
