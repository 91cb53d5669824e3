/*
 * Holds the context and the ShipInitView that ShipInitCallback reports to.
 */
package app.shipaddress

import android.content.Context

 class ShipInitPresenter(context: Context, view: ShipInitView) {
    val context: Context
    val view: ShipInitView

    init {
        this.context = context
        this.view = view
    }
}
