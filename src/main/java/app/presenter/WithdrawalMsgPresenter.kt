/*
 * Requests one page of withdrawal records for a user and sends the MsgWithdrawBean result to
 * WithdrawView's showWithdrawalMessages. Loading and error states go to the same view, tagged with
 * the endpoint string.
 */
package app.presenter

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.MsgWithdrawBean

class WithdrawalMsgPresenter(private val context: Context, private val view: WithdrawView) {

    fun loadWithdrawalMessages(userId: String, pageNum: Int, pageSize: Int) {

        // Unlike the other message lists, this query also carries userId, which is sent as given.
        val params = mutableMapOf("userId" to userId, "pageNum" to pageNum, "pageSize" to pageSize)
        val observable = ApiServiceFactory.getService(context).getMsgWithdraw(
            CommonUtils.appendQueryParams(context, "AppInfo/getWithdrawalInfoVoList", params)
        )
        // The observer name and every view tag use the same endpoint string, so the view can match
        // events to this request.
        ContextBinder.bindContext(context, "context", context, observable).subscribe(object : BaseObserver<MsgWithdrawBean>(context, "AppInfo/getWithdrawalInfoVoList") {

            override fun showError(code: Int, errorMsg: String) {
                view.showError("AppInfo/getWithdrawalInfoVoList", code, errorMsg)
            }

            override fun showLoading(loading: Boolean) {
                view.showLoading("AppInfo/getWithdrawalInfoVoList", loading)
            }

            override fun onSuccess(data: BaseData<MsgWithdrawBean>, code: Int) {
                view.showWithdrawalMessages(data.data)
            }
        })
    }
}
