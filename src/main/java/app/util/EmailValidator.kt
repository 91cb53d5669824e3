package app.util

import android.util.Patterns

/**
 * Whether a text is an e-mail address (the input and account screens check it before sending).
 */
object EmailValidator {
    fun isEmail(text: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(text).matches()
}
