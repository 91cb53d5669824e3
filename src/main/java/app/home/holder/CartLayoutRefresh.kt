/*
 * A tap on the row's ConstraintLayout only calls clickIfDeleted and ignores the Boolean it
 * returns.
 */
package app.home.holder

import androidx.constraintlayout.widget.ConstraintLayout

class CartLayoutRefresh(private val owner: SelfCartProductViewHolder) : (ConstraintLayout) -> Unit {
    override fun invoke(p1: ConstraintLayout) {
        SelfCartProductViewHolder.clickIfDeleted(owner)
    }
}
