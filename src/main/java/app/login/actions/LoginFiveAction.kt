/*
 * Starts phone verification from the login activity with the value 5 when the TextView is clicked.
 */
package app.login.actions

import android.widget.TextView
import com.valrenor.shopsave.activity.login.LoginActivity

internal class LoginFiveAction(private val activity: LoginActivity) : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
        LoginActivity.startPhoneVerification(activity, 5)
    }

}
