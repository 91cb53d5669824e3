/*
 * Routes the userAmount/getDailyCountByDate response to the presenter's DayIncomeView, tagging
 * errors and loading state with that path.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.DayIncomeBean

class DayIncomeCallback(val presenter: DayIncomePresenter, mContext: Context) : BaseObserver<DayIncomeBean?>(mContext, "userAmount/getDailyCountByDate") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("userAmount/getDailyCountByDate", code, errorMsg)
    }

    override fun showLoading(loading: Boolean) {
        presenter.view.psShowLoading("userAmount/getDailyCountByDate", loading)
    }

    /**
     * The payload is nullable and is handed to showDayIncome as is, so the view must accept null.
     */
    override fun onSuccess(data: BaseData<DayIncomeBean?>, code: Int) {
        presenter.view.showDayIncome(data.data)
    }
}
