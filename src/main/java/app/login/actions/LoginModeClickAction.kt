/*
 * Starts phone verification for the mode fixed at construction. Mode 2 passes 0, modes 3 and 16
 * pass 1, and any other mode does nothing on click.
 */
package app.login.actions

import android.widget.TextView
import com.valrenor.shopsave.activity.login.LoginActivity

internal class LoginModeClickAction(private val mode: Int, private val activity: LoginActivity) : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
        when (mode) {
            2 -> LoginActivity.startPhoneVerification(activity, 0)
            3 -> LoginActivity.startPhoneVerification(activity, 1)
            16 -> LoginActivity.startPhoneVerification(activity, 1)
        }
    }
}
