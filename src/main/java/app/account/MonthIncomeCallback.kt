/*
 * Observer for the monthly income count request: each callback forwards to the MonthIncomeView
 * held by the presenter. Loading and errors are tagged with the request path, and the
 * MonthIncomeBean goes to showMonthIncome.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.MonthIncomeBean

class MonthIncomeCallback(val presenter: MonthIncomePresenter, context: Context) : BaseObserver<MonthIncomeBean>(context, "userAmount/getMonthCountByMonth") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("userAmount/getMonthCountByMonth", code, errorMsg)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.psShowLoading("userAmount/getMonthCountByMonth", show)
    }

    override fun onSuccess(data: BaseData<MonthIncomeBean>, code: Int) {
        presenter.view.showMonthIncome(data.data)
    }
}
