/*
 * Routes the daily system bonus response to the BonusPresenter's view. Loading and error states go
 * out tagged with the endpoint path, and a successful LaborIncomeBean, possibly null, is passed to
 * showLaborIncome.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.LaborIncomeBean

class DailyBonusCallback(val presenter: BonusPresenter, context: Context) : BaseObserver<LaborIncomeBean>(context, "userAmount/getSystemBonusByDate") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("userAmount/getSystemBonusByDate", code, errorMsg)
    }

    override fun showLoading(isLoading: Boolean) {
        presenter.view.psShowLoading("userAmount/getSystemBonusByDate", isLoading)
    }

    override fun onSuccess(data: BaseData<LaborIncomeBean>, code: Int) {
        presenter.view.showLaborIncome(data.data)
    }
}
