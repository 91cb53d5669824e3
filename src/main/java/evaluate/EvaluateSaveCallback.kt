/*
 * Observer for evaluate/save requests that forwards loading state, errors and the saved result's
 * data string to the view held by an EvaluateSavePresenter, tagging loading and error calls with
 * the endpoint path.
 */
package evaluate

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class EvaluateSaveCallback(private val presenter: EvaluateSavePresenter, context : Context) :
    BaseObserver<String>(context, "evaluate/save") {
    override fun showError(httpCode: Int, errorMsg: String) {
        presenter.view.showError("evaluate/save", httpCode, errorMsg)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.showLoading("evaluate/save", show)
    }

    override fun onSuccess(data: BaseData<String>, statusCode: Int) {
        presenter.view.onEvaluateSaved(data.data)
    }

}
