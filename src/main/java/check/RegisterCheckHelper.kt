package check

import android.widget.EditText

/**
 * Input checks of the register and password forms.
 */
object RegisterCheckHelper {
    /**
     * True when the password field holds a Chinese character, which a password may not contain.
     */
    fun isPasswordContainChinese(editText: EditText): Boolean {
        return Regex("[\u4e00-\u9fa5]").containsMatchIn(editText.text.toString())
    }
}
