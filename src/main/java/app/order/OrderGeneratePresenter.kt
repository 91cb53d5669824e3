/*
 * Holds the context and the OrderConfirmView that OrderGenerateCallback reports to.
 */
package app.order

import android.content.Context

class OrderGeneratePresenter(val context: Context, val view: OrderConfirmView) {


}
