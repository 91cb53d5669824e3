/*
 * Observer for the withdrawal application request: through presenter.view it forwards loading
 * state and errors to the NoticeView under the request path, and shows the returned string with
 * showNotice.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class WithdrawApplyCallback(val presenter: WithdrawPresenter, context: Context) : BaseObserver<String>(context, "userAmount/withdrawApply") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("userAmount/withdrawApply", code, errorMsg)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.psShowLoading("userAmount/withdrawApply", show)
    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        presenter.view.showNotice(data.data)
    }
}
