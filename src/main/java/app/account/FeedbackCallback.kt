/*
 * Forwards the feedback submission result to the FeedbackPresenter's view. Loading and error
 * reports carry the endpoint path, and the returned string, possibly null, goes to showMessage.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class FeedbackCallback(val presenter: FeedbackPresenter, context: Context) : BaseObserver<String>(context, "userFeedback/addBack") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("userFeedback/addBack", code, errorMsg)
    }

    override fun showLoading(isLoading: Boolean) {
        presenter.view.psShowLoading("userFeedback/addBack", isLoading)
    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        presenter.view.showMessage(data.data)
    }
}
