/*
 * TextView click handler for a cart row that always posts an IntObjectTag2 event with code 8002.
 * It skips the deletion and availability checks that CartAvailableAction makes.
 */
package app.home.holder

import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import app.event.IntObjectTag2

internal class CartCheckoutAction(
    private val holder: SelfCartProductViewHolder
) : Function1<TextView, Unit> {
    override fun invoke(user: TextView) {
        val event = IntObjectTag2(
            8002,
            this.holder.position,
            this.holder.mCartData,
            null as String?,
            this.holder.position2
        )
        EventBus.getDefault().post(event)
    }
}
