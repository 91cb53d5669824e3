/*
 * Pairs a Context with the view that cart-delete callbacks report to.
 */
package app.cart

import android.content.Context

class CartDeleteSession(
    val context: Context,
    val view: CartDeleteView
)
