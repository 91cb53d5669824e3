/*
 * Observer for the feedback-type list request: it reaches the BackTypeListView through
 * presenter.view, tagging loading and error calls with the same path and handing the received list
 * to showBackTypes.
 */
package app.account

import com.valrenor.shopsave.bean.BackTypeBean

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class FeedbackTypeCallback(val presenter: FeedbackTypePresenter, context: Context) : BaseObserver<List<BackTypeBean>>(context, "userFeedback/getTypeList") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("userFeedback/getTypeList", code, errorMsg)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.psShowLoading("userFeedback/getTypeList", show)
    }

    override fun onSuccess(data: BaseData<List<BackTypeBean>>, code: Int) {
        presenter.view.showBackTypes(data.data)
    }
}
