package app.home.holder

import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import app.event.IntObjectTag2

class CartCheckoutClick(private val owner: SelfCartProductViewHolder) : (TextView) -> Unit {
    override fun invoke(p1: TextView) {
        if (!SelfCartProductViewHolder.clickIfDeleted(owner)) {
            if (owner.mCartData.available != 0) {
                // The copy is sent unchanged. An item whose available is 0 sends nothing.
                EventBus.getDefault()
                    .post(
                        IntObjectTag2(
                            8001,
                            2021082807,
                            owner.position,
                            owner.mCartData.deepCopy(),
                            owner.position2
                        )
                    )
            }
        }
    }

}
