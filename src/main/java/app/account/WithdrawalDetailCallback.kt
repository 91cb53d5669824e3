/*
 * Observer for the withdrawal detail request: each callback reaches the WithdrawalDetailView held
 * by the presenter. Loading and error calls are tagged with the request path, and the
 * WithdrawalDetailBean goes to showWithdrawalDetail.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.WithdrawalDetailBean

class WithdrawalDetailCallback(val presenter: WithdrawalDetailPresenter, context: Context) : BaseObserver<WithdrawalDetailBean>(context, "userAmount/getWithdrawalDetail") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("userAmount/getWithdrawalDetail", code, errorMsg)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.psShowLoading("userAmount/getWithdrawalDetail", show)
    }

    override fun onSuccess(data: BaseData<WithdrawalDetailBean>, code: Int) {
        presenter.view.showWithdrawalDetail(data.data)
    }
}
