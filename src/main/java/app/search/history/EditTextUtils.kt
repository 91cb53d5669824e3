package app.search.history

import android.text.TextUtils
import android.widget.EditText

/**
 * Empty-input checks on EditText fields (address forms, search boxes, chat input).
 */
object EditTextUtils {
    /**
     * True when the field holds no text.
     */
    @JvmStatic
    fun isEmpty(editText: EditText): Boolean {
        return TextUtils.isEmpty(editText.text)
    }

    /**
     * True when the field holds nothing but blanks, so an empty message is not sent.
     */
    @JvmStatic
    fun disableEmpty(editText: EditText): Boolean {
        return TextUtils.isEmpty(editText.text.toString().trim())
    }
}
