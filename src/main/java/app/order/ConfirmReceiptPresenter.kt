/*
 * Holds the context and the MessageView that ConfirmReceiptCallback reports to.
 */
package app.order

import android.content.Context

class ConfirmReceiptPresenter(val context: Context, val view: MessageView) {


}
