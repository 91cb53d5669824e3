/*
 * Click handler for a cart row layout. It posts an IntObjectTag2 event with code 8011 on the
 * default EventBus, carrying the holder's position, position2 and cart data.
 */
package app.home.holder

import android.widget.LinearLayout
import org.greenrobot.eventbus.EventBus
import app.event.IntObjectTag2

internal class CartAvailableAction(
    private val holder: SelfCartProductViewHolder
) : Function1<LinearLayout, Unit> {
    override fun invoke(user: LinearLayout) {
        // Nothing is posted when clickIfDeleted returns true, or when available is anything other
        // than exactly 1.
        if (!SelfCartProductViewHolder.clickIfDeleted(this.holder)) {
            if (this.holder.mCartData.available == 1) {
                val event = IntObjectTag2(
                    8011,
                    this.holder.position,
                    this.holder.mCartData,
                    null as String?,
                    this.holder.position2
                )
                EventBus.getDefault().post(event)
            }
        }
    }
}
