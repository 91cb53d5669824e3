/*
 * Runs only after checkPasswordValid passes and picks a request by the activity's loginMode,
 * reading the email from et_email and the password from et_pw. Modes 7 and 17 update the password
 * with the email verify code. The other listed modes call register with a type number and the
 * activity's country. Any verify code, third-party id or platform user id goes in a fixed argument
 * slot, with empty strings elsewhere. Unlisted modes send nothing.
 */
package app.login.actions

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.login.LoginActivity

// Sends the request that belongs to the current login mode once the input check passes
internal class LoginSubmitAction(private val activity: LoginActivity) : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
        if (activity.checkPasswordValid()) {
            // loginMode is read at click time, so the same action instance sends different
            // requests as the activity's mode changes.
            when (activity.loginMode) {
                // Modes 7 and 17 share one call: updatePassword gets the email, the verify code
                // stored on the activity, the new password and an empty fourth argument.
                7, 17 -> {
                    val presenter = activity.passwordPresenter
                    presenter.updatePassword(
                            activity.findViewById<EditText>(R.id.et_email).text.toString(),
                            activity.emailVerifyCode,
                            activity.findViewById<EditText>(R.id.et_pw).text.toString(), "")
                }
                // Mode 11 registers as type 6 and carries the VK user id instead of a verify
                // code.
                11 -> {
                    val vkUserId = activity.vkUserId
                    val country = activity.mCountry
                    val presenter = activity.registerPresenter
                    // Email and password are read from the views at click time rather than stored
                    // on the activity.
                    val email = activity.findViewById<EditText>(R.id.et_email).text.toString()
                    val password = activity.findViewById<EditText>(R.id.et_pw).text.toString()
                    // The VK user id fills the eleventh argument, a slot every other register call
                    // here leaves empty.
                    presenter.register(
                            email,
                            password,
                            "", "", "", 6, "", country, "", "",
                            vkUserId, "")
                }
                9 -> {
                    // isEmpty is true for both null and "", so either counts as no third-party email.
                    if (TextUtils.isEmpty(activity.thirdPartyEmail)) {
                        // Without a third-party email this is type 1 with the verify code and
                        // third-party id.
                        val verifyCode = activity.emailVerifyCode
                        val thirdPartyId = activity.thirdPartyId
                        val country = activity.mCountry
                        val presenter = activity.registerPresenter
                        val email = activity.findViewById<EditText>(R.id.et_email).text.toString()
                        val password = activity.findViewById<EditText>(R.id.et_pw).text.toString()
                        // Argument three is the verify code, four the third-party id and six the
                        // type; the rest stay empty apart from country in slot eight.
                        presenter.register(
                                email,
                                password,
                                verifyCode,
                                thirdPartyId,
                                "", 1, "", country, "", "", "", "")
                    } else {
                        // With a third-party email this is type 2, sent without a verify code.
                        val thirdPartyId = activity.thirdPartyId
                        val country = activity.mCountry
                        val presenter = activity.registerPresenter
                        val email = activity.findViewById<EditText>(R.id.et_email).text.toString()
                        val password = activity.findViewById<EditText>(R.id.et_pw).text.toString()
                        // Same layout as the type-1 branch, except that slot three is empty and
                        // slot six is 2.
                        presenter.register(
                                email,
                                password,
                                "", thirdPartyId,
                                "", 2, "", country, "", "", "", "")
                    }
                }
                // Mode 13 registers as type 7 with the OK user id.
                13 -> {
                    val okUserId = activity.okUserId
                    val country = activity.mCountry
                    val presenter = activity.registerPresenter
                    val email = activity.findViewById<EditText>(R.id.et_email).text.toString()
                    val password = activity.findViewById<EditText>(R.id.et_pw).text.toString()
                    // The OK user id fills the tenth argument; slots eleven and twelve stay empty.
                    presenter.register(
                            email,
                            password,
                            "", "", "", 7, "", country, "",
                            okUserId, "", "")
                }
                // Mode 15 registers as type 8 with the Yandex user id.
                15 -> {
                    val yandexUserId = activity.yandexUserId
                    val country = activity.mCountry
                    val presenter = activity.registerPresenter
                    val email = activity.findViewById<EditText>(R.id.et_email).text.toString()
                    val password = activity.findViewById<EditText>(R.id.et_pw).text.toString()
                    // The Yandex user id fills the twelfth and last argument.
                    presenter.register(
                            email,
                            password,
                            "", "", "", 8, "", country, "", "", "",
                            yandexUserId)
                }
                // Mode 8 registers as type 3 with only email, password and country; every other
                // string argument is empty.
                8 -> {
                    val country = activity.mCountry
                    val presenter = activity.registerPresenter
                    val email = activity.findViewById<EditText>(R.id.et_email).text.toString()
                    val password = activity.findViewById<EditText>(R.id.et_pw).text.toString()
                    presenter.register(
                            email,
                            password,
                            "", "", "", 3, "", country, "", "", "", "")
                }
                // Mode 6 registers as type 1 with the verify code, like mode 9 without a
                // third-party email but with slot four empty.
                6 -> {
                    val verifyCode = activity.emailVerifyCode
                    val country = activity.mCountry
                    val presenter = activity.registerPresenter
                    val email = activity.findViewById<EditText>(R.id.et_email).text.toString()
                    val password = activity.findViewById<EditText>(R.id.et_pw).text.toString()
                    presenter.register(
                            email,
                            password,
                            verifyCode,
                            "",
                            "",
                            1,
                            "", country, "", "", "", "")
                }
            }
        }
    }
}
