/*
 * Holds the context and OrderDetailView that OrderListCallback2 reports through.
 */
package app.account

import android.content.Context

class OrderListPresenter2(val context: Context, val view: OrderDetailView){}
