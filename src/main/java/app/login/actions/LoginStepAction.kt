/*
 * Nothing happens if checkEmailValid fails or the step is not listed. Steps 3 and 16 open the
 * email captcha. The others map to a next page mode: for example, step 2 goes to mode 6 and step
 * 10 to mode 11.
 */
package app.login.actions

import android.widget.TextView
import com.valrenor.shopsave.activity.login.LoginActivity

// Moves on from the given step once the input check passes
internal class LoginStepAction(private val activity: LoginActivity, private val which: Int) : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
        if (activity.checkEmailValid()) {
            when (which) {
                16 -> LoginActivity.startCaptchaEmail(activity)
                2 -> activity.switchPageMode(6)
                14 -> activity.switchPageMode(15)
                5 -> activity.switchPageMode(9)
                4 -> activity.switchPageMode(8)
                3 -> LoginActivity.startCaptchaEmail(activity)
                12 -> activity.switchPageMode(13)
                10 -> activity.switchPageMode(11)
            }
        }
    }

}
