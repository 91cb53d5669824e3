/*
 * Handles the plus button of a cart row, posting a CART_CALCULATE_TOTAL event of type
 * CART_QUANTITY_ADD with a deepCopy one higher, unless clickIfDeleted returns true, available is 0
 * or the cap is reached.
 */
package app.home.holder

import android.widget.ImageView
import com.valrenor.shopsave.CART_QUANTITY_ADD
import com.valrenor.shopsave.R
import com.valrenor.shopsave.utils.eventbus.ETag8000Self
import org.greenrobot.eventbus.EventBus
import app.event.IntObjectTag2

class CartIncreaseClick(private val owner: SelfCartProductViewHolder) : (ImageView) -> Unit {
    override fun invoke(p1: ImageView) {
        if (!SelfCartProductViewHolder.clickIfDeleted(owner)) {
            if (owner.mCartData.available != 0) {
                // The cap is 99: quantity 98 posts a copy with 99, while 99 or more shows the
                // max_buy_num_ip toast and posts nothing.
                if (owner.mCartData.quantity < 99) {
                    EventBus.getDefault()
                        .post(
                            IntObjectTag2(
                                ETag8000Self.CART_CALCULATE_TOTAL,
                                CART_QUANTITY_ADD,
                                owner.position,
                                owner.mCartData.deepCopy().apply {
                                    quantity++
                                },
                                owner.position2
                            )
                        )
                } else {
                    owner.showToast(owner.context.getString(R.string.max_buy_num_ip))
                }
            }
        }
    }

}
