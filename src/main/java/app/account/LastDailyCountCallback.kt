/*
 * Passes the recent daily income figures to the LastDailyCountPresenter's view. Loading and error
 * reports are tagged with the endpoint path.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.DayIncomeBean

class LastDailyCountCallback(val presenter: LastDailyCountPresenter, context: Context) : BaseObserver<Any>(context, "userAmount/getLastDailyCount") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("userAmount/getLastDailyCount", code, errorMsg)
    }

    override fun showLoading(isLoading: Boolean) {
        presenter.view.psShowLoading("userAmount/getLastDailyCount", isLoading)
    }

    override fun onSuccess(data: BaseData<Any>, code: Int) {
        // The payload is typed Any and cast to a list here. Because of generic erasure, element
        // types are only checked when the view reads them.
        presenter.view.showDayIncomeList(data.data as List<DayIncomeBean>)
    }
}
