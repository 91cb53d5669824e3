/*
 * Pairs a Context with the view that cart-list callbacks report to.
 */
package app.cart

import android.content.Context

class CartListSession(
    val context: Context,
    val view: CartListView
)
