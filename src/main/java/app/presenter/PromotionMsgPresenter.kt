/*
 * Requests one page of promotion messages through the service's getMsgProfitSummary call. The
 * MsgProfitBean result goes to PromotionView's showPromotionMessages, and loading and error states
 * go to the same view under the endpoint tag.
 */
package app.presenter

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.MsgProfitBean

class PromotionMsgPresenter(private val context: Context, private val view: PromotionView) {

    fun loadPromotionMessages(pageNum: Int, pageSize: Int) {
        // The paging values are sent unchanged; this code does no validation.
        val params = mutableMapOf("pageNum" to pageNum, "pageSize" to pageSize)
        val observable = ApiServiceFactory.getService(context).getMsgProfitSummary(
                CommonUtils.appendQueryParams(context, "AppInfo/getPromotionMsgList", params)
        )
        // The endpoint string given to BaseObserver matches the tag on every view callback, so
        // errors and loading are tied to this request.
        ContextBinder.bindContext(context, "context", context, observable).subscribe(object : BaseObserver<MsgProfitBean>(context, "AppInfo/getPromotionMsgList") {
            override fun showError(code: Int, errorMsg: String) {
                view.showError("AppInfo/getPromotionMsgList", code, errorMsg)
            }

            override fun showLoading(loading: Boolean) {
                view.showLoading("AppInfo/getPromotionMsgList", loading)
            }

            override fun onSuccess(data: BaseData<MsgProfitBean>, code: Int) {
                view.showPromotionMessages(data.data)
            }
        })
    }
}
