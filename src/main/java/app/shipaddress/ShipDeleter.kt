/*
 * Carries the context and the DeleteShipView that DeleteShipCallback reports to.
 */
package app.shipaddress

import android.content.Context

 class ShipDeleter(val context: Context, val view: DeleteShipView) {
}
