/*
 * Observer for the report/deals request that forwards error, loading and the string result to the
 * view of a ReportDealsPresenter, repeating the literal path in error and loading reports.
 */
package app.data.deal

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class ReportDealsCallback(private val presenter: ReportDealsPresenter, context: Context): BaseObserver<String?>(context, "report/deals") {
    override fun showError(errorCode: Int, errorMsg: String) {
        presenter.view.onRequestError("report/deals", errorCode, errorMsg)
    }

    override fun showLoading(isStart: Boolean) {
        presenter.view.onRequestLoading("report/deals", isStart)
    }

    override fun onSuccess(oneApiModel: BaseData<String?>, code: Int) {
        presenter.view.showReportResult(oneApiModel.data)
    }
}
