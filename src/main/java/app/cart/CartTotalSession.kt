/*
 * Pairs a Context with the view that cart-total callbacks report to.
 */
package app.cart

import android.content.Context

class CartTotalSession(
    val context: Context,
    val view: CartTotalView
)
