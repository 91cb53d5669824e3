/*
 * Shows the cart item's unavailableMsg as a toast on click, unless reasonStatus is 1.
 */
package app.home.holder

import android.widget.TextView

class CartUnavailableAction(val holder: SelfCartProductViewHolder) : (TextView) -> Unit{
    override fun invoke(view: TextView) {
        if (holder.mCartData.reasonStatus == 1) {
            return
        }
        val msg = holder.mCartData.unavailableMsg
        holder.showToast(msg)
    }

}
