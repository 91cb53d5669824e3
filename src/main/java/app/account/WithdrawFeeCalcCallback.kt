/*
 * Routes the userAmount/getWithdrawalFeeCalDetail response to the presenter's WithdrawCalcView,
 * tagging errors and loading state with that path.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.WithDrawCalculateBean

// 获取提现手续费计算详情
class WithdrawFeeCalcCallback(val presenter: WithdrawFeeCalcPresenter, mContext: Context) : BaseObserver<WithDrawCalculateBean?>(mContext, "userAmount/getWithdrawalFeeCalDetail") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("userAmount/getWithdrawalFeeCalDetail", code, errorMsg)
    }

    override fun showLoading(loading: Boolean) {
        presenter.view.psShowLoading("userAmount/getWithdrawalFeeCalDetail", loading)
    }

    /**
     * The nullable WithDrawCalculateBean is passed on unchanged, so showWithdrawCalculation must
     * accept null.
     */
    override fun onSuccess(data: BaseData<WithDrawCalculateBean?>, code: Int) {
        presenter.view.showWithdrawCalculation(data.data)
    }
}
