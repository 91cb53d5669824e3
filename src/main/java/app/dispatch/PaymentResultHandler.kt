/*
 * Passes a payment result to the activity's presenter; cancel and confirm do nothing.
 */
package app.dispatch

import adapter.base.PayCallback
import com.valrenor.shopsave.activity.self.order.PaymentMethodActivity
import com.valrenor.shopsave.bean.PayBean

class PaymentResultHandler(val activity: PaymentMethodActivity, val bean: PayBean) : PayCallback {
    override fun cancel() {}
    override fun onConfirm(mess: String) {}
    override fun onResult(mess: String) {
        // An empty result submits nothing.
        if (mess.isNotEmpty()) {
            // The first argument is 1 when bean.isSaveDetails is false, otherwise 0.
            activity.payPresenter.submitPayment(
                if (!bean.isSaveDetails) 1 else 0,
                activity.orderSn, bean.id, bean, mess)
        }
    }
}
