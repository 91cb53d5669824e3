/*
 * Requests one page of team messages through getMsgProfitDetail and sends the MsgProfitBean result
 * to ProfitView. Loading and error states are also reported, tagged with the endpoint string.
 */
package app.presenter

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.MsgProfitBean

class TeamMsgPresenter(private val context: Context, private val view: ProfitView) {

    fun loadTeamMessages(pageNum: Int, pageSize: Int) {

        // Only the paging values are sent, unchanged.
        val params = mutableMapOf("pageNum" to pageNum, "pageSize" to pageSize)
        val observable = ApiServiceFactory.getService(context).getMsgProfitDetail(
                CommonUtils.appendQueryParams(context, "AppInfo/getTeamMsgList", params)
        )

        // The observer is named by the same endpoint string that tags its view callbacks.
        ContextBinder.bindContext(context, "context", context, observable).subscribe(object : BaseObserver<MsgProfitBean>(context, "AppInfo/getTeamMsgList") {
            override fun showError(code: Int, errorMsg: String) {
                view.showError("AppInfo/getTeamMsgList", code, errorMsg)
            }

            override fun showLoading(loading: Boolean) {
                view.showLoading("AppInfo/getTeamMsgList", loading)
            }

            override fun onSuccess(data: BaseData<MsgProfitBean>, code: Int) {
                view.showTeamMessages(data.data)
            }
        })
    }
}
