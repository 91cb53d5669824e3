/*
 * Holds the context and the AddressCantDeliverView that DeliverGoodsCallback reports to.
 */
package app.order

import android.content.Context

class DeliverGoodsPresenter(val context: Context, val view: AddressCantDeliverView) {

}
