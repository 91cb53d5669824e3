/*
 * Reports the user/sendMsgVerifyCode result to the presenter's AccountView. Errors and loading
 * state carry that path as a tag, and the nullable reply string goes to showAccount.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class SendMsgCodeCallback(val presenter: SendMsgCodePresenter, mContext: Context) : BaseObserver<String?>(mContext, "user/sendMsgVerifyCode") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("user/sendMsgVerifyCode", code, errorMsg)
    }

    override fun showLoading(loading: Boolean) {
        presenter.view.psShowLoading("user/sendMsgVerifyCode", loading)
    }

    override fun onSuccess(data: BaseData<String?>, code: Int) {
        presenter.view.showAccount(data.data)
    }
}
