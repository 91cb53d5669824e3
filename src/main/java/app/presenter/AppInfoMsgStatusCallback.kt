/*
 * Observer for the all-new-message-status request: loading and error events go to the holder's
 * view under the same endpoint tag, and the returned message list goes to showUnreadMsgs.
 */
package app.presenter

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.AllNewMsgBean
import com.valrenor.shopsave.bean.BaseData

class AppInfoMsgStatusCallback(private val presenter: PresenterHolder, context: Context) : BaseObserver<List<AllNewMsgBean>>(context, "AppInfo/getAllNewMsgStatus") {

    override fun showError(code: Int, errorMsg: String) {
        presenter.view.showError("AppInfo/getAllNewMsgStatus", code, errorMsg)
    }

    override fun showLoading(loading: Boolean) {
        presenter.view.showLoading("AppInfo/getAllNewMsgStatus", loading)
    }

    override fun onSuccess(data: BaseData<List<AllNewMsgBean>>, code: Int) {
        // The list inside the response is handed on as is, with no filtering or empty check here.
        presenter.view.showUnreadMsgs(data.data)
    }
}
