/*
 * Passes the user's current unsettled amount to the UnsettledAmountPresenter's view. Loading and
 * error reports carry the same endpoint path the observer was built with, and a successful
 * MineIncomeBean, possibly null, goes to showMineIncome.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.MineIncomeBean

class UnsettledAmountCallback(val presenter: UnsettledAmountPresenter, context: Context) : BaseObserver<MineIncomeBean>(context, "userAmount/getUserCurrentUnsettledAmount_v1.7") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("userAmount/getUserCurrentUnsettledAmount_v1.7", code, errorMsg)
    }

    override fun showLoading(isLoading: Boolean) {
        presenter.view.psShowLoading("userAmount/getUserCurrentUnsettledAmount_v1.7", isLoading)
    }

    override fun onSuccess(data: BaseData<MineIncomeBean>, code: Int) {
        presenter.view.showMineIncome(data.data)
    }
}
