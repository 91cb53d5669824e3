/*
 * Observer for the user's social-account list request: each callback reaches the
 * SocialAccountListView through presenter.view, tagging loading and errors with the request path
 * and passing the SociaAccountBean list to showSocialAccounts.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.SociaAccountBean

class UserSocialCallback(val presenter: UserSocialPresenter, context: Context) : BaseObserver<List<SociaAccountBean>>(context, "userSocial/getUserSocialList") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("userSocial/getUserSocialList", code, errorMsg)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.psShowLoading("userSocial/getUserSocialList", show)
    }

    override fun onSuccess(data: BaseData<List<SociaAccountBean>>, code: Int) {
        presenter.view.showSocialAccounts(data.data)
    }
}
