/*
 * Observer for the phone-binding request: each callback reaches the CodeView through
 * presenter.view, tagging loading and errors with the same path and passing the returned string to
 * showCode.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class BindPhoneCallback(val presenter: BindPhonePresenter, context: Context) : BaseObserver<String>(context, "user/post_bindPhone") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("user/post_bindPhone", code, errorMsg)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.psShowLoading("user/post_bindPhone", show)
    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        presenter.view.showCode(data.data)
    }
}
