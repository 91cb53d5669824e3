/*
 * Pairs a Context with the view that add-to-cart callbacks report to.
 */
package app.cart

import android.content.Context

class CartAddSession(
    val context: Context,
    val view: CartAddView
)
