/*
 * Loads one page of comments for a deal and passes the outcome to a DealCommentView. The comment
 * code and paging values go into a parameter map that CommonUtils.appendQueryParams combines with
 * the path. The lifecycle-bound observable then reports errors, loading state and the comment list
 * through the view's callbacks, each tagged with the path.
 */
package app.data.deal

import android.content.Context
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.DealCommentBean

class DealCommentPresenter(private val context: Context, private val view: DealCommentView) {
    fun loadDealComments(dealCommentCode: String, pageNum: Int, pageSize: Int) {
        val params = mutableMapOf<String, Any>()
        params["dealCommentCode"] = dealCommentCode
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize
        val path = "crawling-comment/getList"
        val request = CommonUtils.appendQueryParams(context, path, params)
        val observable =
            ApiServiceFactory.getService(context)
                .getDealComments(request)
                .compose(LifecycleBinder(context))
        observable.subscribe(object : BaseObserver<List<DealCommentBean?>?>(context, path) {
            override fun showError(errorCode: Int, errorMsg: String) {
                view.onRequestError(path, errorCode, errorMsg)
            }

            override fun showLoading(isStart: Boolean) {
                view.onRequestLoading(path, isStart)
            }

            override fun onSuccess(oneApiModel: BaseData<List<DealCommentBean?>?>, code: Int) {
                // The data list is handed over as a MutableList; when data is null the view
                // receives null.
                view.showComments(oneApiModel.data as MutableList<DealCommentBean>?)
            }

        })
    }
}
