/*
 * Pairs a Context with the view that cart-update callbacks report to.
 */
package app.cart

import android.content.Context

class CartUpdateSession(
    val context: Context,
    val view: CartUpdateView
)
