/*
 * Handles the confirm-receipt response for ConfirmReceiptPresenter's view, forwarding loading and
 * errors under the request path. On success the view shows the returned message, and the same
 * IntTag pair the cancel callback sends is posted.
 */
package app.order

import org.greenrobot.eventbus.EventBus
import android.content.Context
import app.event.IntTag
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class ConfirmReceiptCallback(val presenter: ConfirmReceiptPresenter,
                          context: Context) : BaseObserver<String>(context, "self/order/confirm/receipt") {

    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("self/order/confirm/receipt", code, errorMsg)
    }

    override fun showLoading(loading: Boolean) {
        presenter.view.psShowLoading("self/order/confirm/receipt", loading)
    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        presenter.view.showMessage(data.data)
        EventBus.getDefault().post(IntTag(8101))
        EventBus.getDefault().post(IntTag(8102))
    }

}
