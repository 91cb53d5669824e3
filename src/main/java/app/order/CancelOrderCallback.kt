/*
 * Handles the order-cancel response for CancelOrderPresenter's view, forwarding errors and loading
 * under the request path. On success the view gets the returned text with the list position given
 * at construction. IntTag 8101 and 8102 are then posted on the default EventBus.
 */
package app.order

import org.greenrobot.eventbus.EventBus
import android.content.Context
import app.event.IntTag
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class CancelOrderCallback(val presenter: CancelOrderPresenter,
                          val position : Int,
                          context: Context) : BaseObserver<String>(context, "self/order/cancel/order") {

    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("self/order/cancel/order", code, errorMsg)
    }

    override fun showLoading(loading: Boolean) {
        presenter.view.psShowLoading("self/order/cancel/order", loading)
    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        presenter.view.showResult(data.data,position)
        EventBus.getDefault().post(IntTag(8101))
        EventBus.getDefault().post(IntTag(8102))
    }

}
