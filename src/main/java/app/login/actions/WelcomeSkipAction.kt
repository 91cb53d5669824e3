/*
 * Calls WelcomeActivity.launchMainActivity with the owning activity when the TextView is clicked.
 */
package app.login.actions

import android.widget.TextView
import com.valrenor.shopsave.activity.login.WelcomeActivity

internal class WelcomeSkipAction(private val activity: WelcomeActivity) : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
        WelcomeActivity.launchMainActivity(activity)
    }
}
