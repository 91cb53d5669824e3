/*
 * Handles a click on the cart product image. It returns early when clickIfDeleted returns true,
 * and otherwise may open the product through onProductClick, depending on the cart data.
 */
package app.home.holder

import android.widget.ImageView

class CartImageAction(val holder: SelfCartProductViewHolder) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        if (SelfCartProductViewHolder.clickIfDeleted(holder)) return
        // With available 0 the product opens only if reasonStatus is 1; any other available value
        // always opens it.
        when(holder.mCartData.available) {
            0-> {
                if (holder.mCartData.reasonStatus == 1) {
                    SelfCartProductViewHolder.onProductClick(
                        holder, holder.context, holder.mCartData
                    )
                    return
                }
                return
            }
            else-> {
                SelfCartProductViewHolder.onProductClick(
                    holder, holder.context, holder.mCartData
                )
                return
            }
        }
        
    }
}
