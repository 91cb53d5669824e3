/*
 * Reports the user/post_updateIndInvitor result to the WalletPresenter's view, tagging errors and
 * loading state with that path.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class IndInvitorCallback(val presenter: WalletPresenter, val invitor: String,  mContext: Context) : BaseObserver<String?>(mContext, "user/post_updateIndInvitor") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("user/post_updateIndInvitor", code, errorMsg)
    }

    override fun showLoading(loading: Boolean) {
        presenter.view.psShowLoading("user/post_updateIndInvitor", loading)
    }

    override fun onSuccess(data: BaseData<String?>, code: Int) {
        // The invitor given at construction is passed back with the reply, so the view knows which
        // value was sent.
        presenter.view.showPair(invitor, data.data)
    }
}
