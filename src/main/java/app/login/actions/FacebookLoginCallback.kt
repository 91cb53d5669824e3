/*
 * Handles a Facebook Graph request result. A null JSON result does nothing; otherwise it reads the
 * id and email fields, with missing fields read as empty strings. It logs in through the activity
 * with type 2 and then logs both values.
 */
package app.login.actions

import app.log.DebugLog
import com.valrenor.shopsave.activity.login.LoginActivity
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import org.json.JSONObject

internal class FacebookLoginCallback(private val activity: LoginActivity) : GraphRequest.GraphJSONObjectCallback {
    override fun onCompleted(json: JSONObject?,
                             response: GraphResponse?) {
        if (json == null) return
        val openId = json.optString("id")
        val emailVal = json.optString("email")
        activity.loginByType(2, emailVal, openId)
        DebugLog.logInfo(activity.logTag, "facebook登录三方结果  id:$openId" +
                "   emali :$emailVal")
    }
}
