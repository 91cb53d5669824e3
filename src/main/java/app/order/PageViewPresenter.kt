/*
 * Pairs a context with an OrderStatusView and declares no members of its own.
 */
package app.order

import android.content.Context

class PageViewPresenter(val context: Context, val view: OrderStatusView) {
}
