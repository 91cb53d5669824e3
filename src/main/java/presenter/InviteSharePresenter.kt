/*
 * Implements InviteCodeRequester by requesting shareable invite content and delivering the
 * InviteFriendsBean to InviteCodeView. The observable is bound to the context before subscribing,
 * and its loading and error callbacks are tagged with dict/getUserShareContent.
 */
package presenter

import android.content.Context

import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver

import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.InviteFriendsBean

class InviteSharePresenter(
    @JvmField val context: Context,
    @JvmField val view: InviteCodeView
) : InviteCodeRequester {
    override fun requestShareContent(inviteCode: String, shareLink: String, mark: Int) {
        val map = mutableMapOf<String, Any>(Pair("inviteCode", inviteCode), Pair("shareLink", shareLink), Pair("mark", mark))
        // The three parameters go to postGetUserShareContent as a map, with no query string built
        // through CommonUtils.
        val observable = ApiServiceFactory.getService(context)
            .postGetUserShareContent(map)
        ContextBinder.bindContext(context, "context", context, observable)
            .subscribe(object : BaseObserver<InviteFriendsBean>(context, "dict/getUserShareContent") {
                override fun showLoading(isLoading: Boolean) {
                    view.onLoading("dict/getUserShareContent", isLoading)
                }

                override fun showError(code: Int, errorMsg: String) {
                    view.onError("dict/getUserShareContent", code, errorMsg)
                }

                // Only data.data is forwarded; the code argument is unused.
                override fun onSuccess(data: BaseData<InviteFriendsBean>, code: Int) {
                    view.onShareContent(data.data)
                }

            })
    }
}
