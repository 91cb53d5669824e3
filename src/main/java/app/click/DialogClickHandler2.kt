/*
 * Handles a dialog button click by running one of four actions, chosen by the kind code that each
 * public constructor fixes along with its target. The target is stored untyped and cast back in
 * onClick according to kind, so kind and target must always be set as a pair by those
 * constructors. Kind 2 marks the H5 activity's file chooser as opened. Kind 3 reloads the country
 * config. Kind 4 opens either the member H5 page or the login screen. Kind 5 cancels a pay
 * callback.
 */
package app.click

import adapter.base.PayCallback
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import app.log.DebugLog
import com.valrenor.shopsave.activity.h5.BaseH5Activity
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.activity.login.WelcomeActivity
import com.valrenor.shopsave.activity.mine.account.PersonalCenterActivity
import deeplink.H5DomainHolder
import java.io.Serializable
import java.util.Locale
import unnamed.SharedPrefsUtil

class DialogClickHandler2 private constructor(@JvmField val kind: Int, @JvmField val target: Any) : DialogInterface.OnClickListener {

    constructor(activity: BaseH5Activity) : this(2, activity)

    constructor(activity: WelcomeActivity) : this(3, activity)

    constructor(activity: PersonalCenterActivity) : this(4, activity)

    constructor(listener: PayCallback) : this(5, listener)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Only the public constructors set kind, so it is always 2 to 5, and the else branch
        // serves kind 5.
        when (kind) {
            2 -> {
                val host = target as BaseH5Activity
                host.fileChooserOpened = true
            }
            3 -> {
                val host = target as WelcomeActivity
                // Passes 0 together with the default locale's country and language codes, for
                // example "US" and "en".
                host.locationPresenter.loadCountryConfig(0, Locale.getDefault().country, Locale.getDefault().language);
            }
            4 -> {
                val host = target as PersonalCenterActivity
                var jump = true
                // A null or empty token means no user is logged in, so the login screen opens with
                // type 0 and the member page is skipped.
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(host))) {
                    jump = false
                    val loginIntent = Intent(host, LoginActivity::class.java)
                    loginIntent.putExtra("type", 0)
                    host.startActivity(loginIntent)
                }
                if (jump) {
                    // The member URL is built by the shared domain holder, and the same value is
                    // used for both link and shareLink.
                    val link = H5DomainHolder.getInstance().buildH5Url("/h5/member")
                    val memberPageIntent = Intent(host, ShowH5Activity::class.java)
                    memberPageIntent.putExtra("title", "")
                    memberPageIntent.putExtra("link", link)
                    memberPageIntent.putExtra("shareLink", link)
                    memberPageIntent.putExtra("content", "")
                    memberPageIntent.putExtra("canShare", false)
                    // The cast selects the Serializable overload of putExtra, so a null can be
                    // stored under transferField.
                    memberPageIntent.putExtra("transferField", null as Serializable?)
                    memberPageIntent.putExtra(
                        "activityNeedStartMain",
                        false
                    )
                    memberPageIntent.putExtra("regionType", 0)
                    host.startActivity(memberPageIntent)
                }
            }
            else -> {
                val listener = target as PayCallback
                listener.cancel()
            }
        }
    }
}
