/*
 * Observer for the email-binding request: it forwards loading state and errors to the presenter's
 * TokenView under one path tag, and passes the returned string to showToken.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class BindEmailCallback(val presenter: BindEmailPresenter, context: Context) : BaseObserver<String>(context, "user/post_bindEmail") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("user/post_bindEmail", code, errorMsg)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.psShowLoading("user/post_bindEmail", show)
    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        presenter.view.showToken(data.data)
    }
}
