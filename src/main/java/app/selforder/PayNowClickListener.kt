/*
 * Click handler that opens the payment method screen for the order's number and logs
 * self_olist_paynow with that number under vS1; it takes its context from the owning
 * SelfOrderAdapter.
 */
package app.selforder

import analytics.EventLogger
import android.widget.TextView
import com.valrenor.shopsave.activity.self.order.PaymentMethodActivity
import com.valrenor.shopsave.bean.SelfOrderBean

class PayNowClickListener(
    val owner: SelfOrderAdapter,
    val order: SelfOrderBean) : Function1<TextView, Unit> {
    override fun invoke(p1: TextView) {
        val context = owner.context
        val orderNumber=order.ordernum
        PaymentMethodActivity.start(context,orderNumber,null)
        EventLogger.instance.logEvent(context,"self_olist_paynow", mapOf("vS1" to orderNumber))
    }
}
