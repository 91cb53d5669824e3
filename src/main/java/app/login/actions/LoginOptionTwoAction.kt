/*
 * Switches the login activity to page mode 2 when the TextView is clicked.
 */
package app.login.actions

import android.widget.TextView
import com.valrenor.shopsave.activity.login.LoginActivity

internal class LoginOptionTwoAction(private val activity: LoginActivity) : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
        activity.switchPageMode(2)
    }
}
