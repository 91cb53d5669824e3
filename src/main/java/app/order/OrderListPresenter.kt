/*
 * Holds the context and the SelfOrderListView that OrderListCallback reports to.
 */
package app.order

import android.content.Context

class OrderListPresenter(val context: Context, val view: SelfOrderListView) {


}
