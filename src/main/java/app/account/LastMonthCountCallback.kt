/*
 * Passes the recent monthly income figures to the LastMonthCountPresenter's view. Loading and
 * error reports are tagged with the endpoint path.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.MonthIncomeBean

class LastMonthCountCallback(val presenter: LastMonthCountPresenter, context: Context) : BaseObserver<Any>(context, "userAmount/getLastMonthCount") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("userAmount/getLastMonthCount", code, errorMsg)
    }

    override fun showLoading(isLoading: Boolean) {
        presenter.view.psShowLoading("userAmount/getLastMonthCount", isLoading)
    }

    override fun onSuccess(data: BaseData<Any>, code: Int) {
        // The payload is typed Any and cast to a list here. Because of generic erasure, element
        // types are only checked when the view reads them.
        presenter.view.showMonthIncomeList(data.data as List<MonthIncomeBean>)
    }
}
