/*
 * Click handler for a cart row's text. Unless clickIfDeleted stops it, it posts an IntObjectTag2
 * with code 8008, the adapter position, the cart data and position2 on the default EventBus.
 */
package app.home.holder

import android.view.View
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import app.event.IntObjectTag2

class CartVisibleClickHandler(private val cartHolder: SelfCartProductViewHolder) : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
        if (SelfCartProductViewHolder.clickIfDeleted(cartHolder)) return
        // Both conditions must hold. A null couponMoreView yields null, which is not VISIBLE, so
        // no event is posted.
        if (cartHolder.mCartData.available == 1 && cartHolder.couponMoreView?.visibility == View.VISIBLE) {
            EventBus.getDefault()
                .post(
                    IntObjectTag2(
                        8008,
                        cartHolder.adapterPosition,
                        cartHolder.mCartData,
                        null,
                        cartHolder.position2
                    )
                )
        }
    }

}
