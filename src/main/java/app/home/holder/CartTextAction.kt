/*
 * Handles a click on the cart product text with the same rules as the image click: an early return
 * when clickIfDeleted returns true, then onProductClick.
 */
package app.home.holder

import android.widget.TextView

class CartTextAction(val holder: SelfCartProductViewHolder) : (TextView) -> Unit{
    override fun invoke(view: TextView)
    {
        if (SelfCartProductViewHolder.clickIfDeleted(holder)) {
            return
        }

        // With available 0 the product opens only when reasonStatus is 1; every other available
        // value opens it unconditionally.
        when (holder.mCartData.available) {
            0 -> {
                if (holder.mCartData.reasonStatus == 1) {
                    SelfCartProductViewHolder.onProductClick(
                        holder, holder.context, holder.mCartData
                    )
                }
                return;
            }
            else -> {
                SelfCartProductViewHolder.onProductClick(
                    holder, holder.context, holder.mCartData
                )
                return
            }
        }


    }
}
