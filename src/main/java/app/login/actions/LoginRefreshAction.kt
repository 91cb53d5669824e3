/*
 * Calls the login activity's loginByType with no arguments when the TextView is clicked.
 */
package app.login.actions

import android.widget.TextView
import com.valrenor.shopsave.activity.login.LoginActivity

internal class LoginRefreshAction(private val activity: LoginActivity) : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
        activity.loginByType()
    }

}
