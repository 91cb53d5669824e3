/*
 * Relays the coupon receive request's outcome to the presenter's view, then posts an EventBus
 * event once the coupon has been received.
 */
package app.request

import android.content.Context
import app.event.IntTag
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.ProductCoupon
import org.greenrobot.eventbus.EventBus

class CouponReceiveCallback(private val presenter: CouponReceivePresenter, private val coupon: ProductCoupon,
                            private val position: Int, context: Context)
    : BaseObserver<String>(context, "self/user/coupon/receive") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.showError("self/user/coupon/receive", code, errorMsg)
    }

    override fun showLoading(isLoading: Boolean) {
        presenter.view.showLoading("self/user/coupon/receive", isLoading)
    }

    override fun onSuccess(data: BaseData<String>, showMessage: Int) {
        // The coupon and position given at construction come back with the server's string result,
        // so the view knows which item the result concerns.
        presenter.view.onCouponReceived(coupon, position, data.data)
        // 发送事件
        EventBus.getDefault().post(IntTag(8101))
    }
}
