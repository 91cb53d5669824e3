/*
 * Holds only the context and the OrderView that OrderListCallback calls.
 */
package app.account

import android.content.Context

class OrderListPresenter(val context: Context,val view: OrderView) {
}
