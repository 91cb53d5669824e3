/*
 * Dialog button listener that sends the EditText's current text to PayCallback.onConfirm,
 * whichever button was pressed.
 */
package adapter.base

import android.content.DialogInterface
import android.widget.EditText

class ConfirmInputListener(
    val listener: PayCallback,
    val inputView: EditText
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        listener.onConfirm(inputView.text.toString())
    }
}
