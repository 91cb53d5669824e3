/*
 * Click handler for a cart row's delete icon. Only while the row's data is in delete status, it
 * posts an IntObjectTag2 with code 8010, the adapter position, the cart data and position2 on the
 * default EventBus.
 */
package app.home.holder

import android.widget.ImageView
import org.greenrobot.eventbus.EventBus
import app.event.IntObjectTag2

class CartDeleteClickHandler(private val cartHolder: SelfCartProductViewHolder) : Function1<ImageView, Unit> {
    override fun invoke(view: ImageView) {
        if (cartHolder.mCartData.isDeleteStatus) {
            EventBus.getDefault()
                .post(
                    IntObjectTag2(
                        8010,
                        cartHolder.adapterPosition,
                        cartHolder.mCartData,
                        null,
                        cartHolder.position2
                    )
                )
        }
    }

}
