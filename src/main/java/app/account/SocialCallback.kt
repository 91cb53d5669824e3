/*
 * Forwards the result of saving the user's social information to the SocialPresenter's view.
 * Loading and error reports are tagged with the endpoint path, and the returned string, possibly
 * null, goes to showStatus.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class SocialCallback(val presenter: SocialPresenter, context: Context) : BaseObserver<String>(context, "userSocial/addOrUpdateUserSocial") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("userSocial/addOrUpdateUserSocial", code, errorMsg)
    }

    override fun showLoading(isLoading: Boolean) {
        presenter.view.psShowLoading("userSocial/addOrUpdateUserSocial", isLoading)
    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        presenter.view.showStatus(data.data)
    }
}
