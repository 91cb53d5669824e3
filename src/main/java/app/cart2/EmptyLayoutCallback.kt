/*
 * A layout callback that accepts a LinearLayout and does nothing with it.
 */
package app.cart2

import android.widget.LinearLayout

object EmptyLayoutCallback : (LinearLayout) -> Unit {
    override fun invoke(layout: LinearLayout) {

    }
}
