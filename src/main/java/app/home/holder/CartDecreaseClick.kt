/*
 * Handles the minus button of a cart row: at a quantity of 2 or more it posts a
 * CART_CALCULATE_TOTAL event of type CART_QUANTITY_REDUCE with a deepCopy one lower, otherwise a
 * tag 8002 event.
 */
package app.home.holder

import android.widget.ImageView
import com.valrenor.shopsave.CART_QUANTITY_REDUCE
import com.valrenor.shopsave.utils.eventbus.ETag8000Self
import org.greenrobot.eventbus.EventBus
import app.event.IntObjectTag2

class CartDecreaseClick(private val owner: SelfCartProductViewHolder) : (ImageView) -> Unit {
    override fun invoke(p1: ImageView) {
        if (!SelfCartProductViewHolder.clickIfDeleted(owner)) {
            if (owner.mCartData.available != 0) {
                // Example: quantity 3 posts a copy with quantity 2, while quantity 1 drops to the
                // else branch, so a reduce event never carries a quantity below 1.
                if (owner.mCartData.quantity >= 2) {
                    EventBus.getDefault()
                        .post(
                            IntObjectTag2(
                                ETag8000Self.CART_CALCULATE_TOTAL,
                                CART_QUANTITY_REDUCE,
                                owner.position,
                                owner.mCartData.deepCopy().apply {
                                    quantity--
                                },
                                owner.position2
                            )
                        )
                } else {
                    // This branch passes mCartData itself rather than a copy, with null as the
                    // fourth argument.
                    EventBus.getDefault().post(
                        IntObjectTag2(
                            8002, owner.position, owner.mCartData, null, owner.position2
                        )
                    )
                }
            }
        }
    }

}
