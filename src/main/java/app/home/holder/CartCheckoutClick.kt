/*
 * Reacts to a tap on a cart row's TextView by posting a CART_CALCULATE_TOTAL event of type
 * CART_QUANTITY_EDIT to the default EventBus, carrying both positions and a deepCopy of the bound
 * item.
 */
package app.home.holder

import android.widget.TextView
import com.valrenor.shopsave.CART_QUANTITY_EDIT
import com.valrenor.shopsave.utils.eventbus.ETag8000Self
import org.greenrobot.eventbus.EventBus
import app.event.IntObjectTag2

class CartCheckoutClick(private val owner: SelfCartProductViewHolder) : (TextView) -> Unit {
    override fun invoke(p1: TextView) {
        // Nothing is posted when clickIfDeleted returns true or when available is 0, and no
        // quantity change is applied here, so the copy carries the quantity as it already stands.
        if (!SelfCartProductViewHolder.clickIfDeleted(owner)) {
            if (owner.mCartData.available != 0) {
                EventBus.getDefault()
                    .post(
                        IntObjectTag2(
                            ETag8000Self.CART_CALCULATE_TOTAL,
                            CART_QUANTITY_EDIT,
                            owner.position,
                            owner.mCartData.deepCopy(),
                            owner.position2
                        )
                    )
            }
        }
    }

}
