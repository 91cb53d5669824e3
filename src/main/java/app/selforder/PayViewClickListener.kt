/*
 * Click handler that opens the H5 pay page with an empty first argument, the order's callbackUrl
 * and its number, then logs self_olist_view_pay with the number and localName, or an empty string
 * if localName is null.
 */
package app.selforder

import analytics.EventLogger
import android.widget.TextView
import com.valrenor.shopsave.activity.h5.PayH5Activity
import com.valrenor.shopsave.bean.SelfOrderBean

class PayViewClickListener(
    val owner: SelfOrderAdapter,
    val order: SelfOrderBean) : Function1<TextView, Unit> {
    override fun invoke(p1: TextView) {
        PayH5Activity.startPayH5(owner.context, "", order.callbackUrl, order.ordernum)
        EventLogger.instance.logEvent(owner.context,"self_olist_view_pay", mapOf("vS1" to order.ordernum, "vS2" to order.localName.orEmpty()))
    }
}
