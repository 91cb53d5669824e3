/*
 * Requests one page of profit messages and sends the result to IncomeView. Loading and error
 * events also go to that view, tagged with the endpoint string.
 */
package app.presenter

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.MsgProfitBean

class ProfitMsgPresenter(private val context: Context, private val view: IncomeView) {

    fun loadProfitMessages(pageNum: Int, pageSize: Int) {

        // pageNum and pageSize are passed through without range checks. Whether paging starts at 0
        // or 1 is left to the caller.
        val params = mutableMapOf("pageNum" to pageNum, "pageSize" to pageSize)
        val observable = ApiServiceFactory.getService(context).getMsgProfit(
                CommonUtils.appendQueryParams(context, "AppInfo/getProfitMsgList", params)
        )

        // The endpoint string both names the observer and tags each view callback, so one view can
        // handle several requests.
        ContextBinder.bindContext(context, "context", context, observable).subscribe(object : BaseObserver<MsgProfitBean>(context, "AppInfo/getProfitMsgList") {
            override fun showError(code: Int, errorMsg: String) {
                view.showError("AppInfo/getProfitMsgList", code, errorMsg)
            }

            override fun showLoading(loading: Boolean) {
                view.showLoading("AppInfo/getProfitMsgList", loading)
            }

            override fun onSuccess(data: BaseData<MsgProfitBean>, code: Int) {
                view.showProfitMessages(data.data)
            }
        })
    }
}
