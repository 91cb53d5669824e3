/*
 * Routes the monthly system bonus response to the MonthlyBonusPresenter's view. Loading and error
 * reports carry the endpoint path, and a successful LaborIncomeBean, possibly null, goes to
 * showLaborIncomeDetail.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.LaborIncomeBean

class MonthlyBonusCallback(val presenter: MonthlyBonusPresenter, context: Context) : BaseObserver<LaborIncomeBean>(context, "userAmount/getSystemBonusByMonth") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("userAmount/getSystemBonusByMonth", code, errorMsg)
    }

    override fun showLoading(isLoading: Boolean) {
        presenter.view.psShowLoading("userAmount/getSystemBonusByMonth", isLoading)
    }

    override fun onSuccess(data: BaseData<LaborIncomeBean>, code: Int) {
        presenter.view.showLaborIncomeDetail(data.data)
    }
}
