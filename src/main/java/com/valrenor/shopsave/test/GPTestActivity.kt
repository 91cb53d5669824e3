/*
 * Diagnostic screen that reports whether Google Play services are usable and, if they are, starts
 * a Firebase Messaging token request. Status lines build up in one StringBuilder. After each step
 * showInfo pads the builder and copies it to tv_info, so the text grows as the checks run.
 */
package com.valrenor.shopsave.test

import android.widget.ImageView
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.messaging.FirebaseMessaging
import app.callback2.MultiCallback
import app.ui.callback.ActionCallbacks
import app.ui.callback.TaskCallbacks
import com.valrenor.shopsave.utils.help.setSingleClickListener

class GPTestActivity : BaseActivity() {
    override fun initListener() {}

    override fun initData() {
        setContentView(R.layout.activity_gp_test)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setSingleClickListener(block = { finish() })
    }

    override fun onDataLoaded() {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val sb = StringBuilder()
        // Passing the client library's own version code as the minimum makes the check fail on a
        // device whose Play services are older than that, not only when they are missing or
        // disabled.
        val code = apiAvailability.isGooglePlayServicesAvailable(this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        sb.append("验证是否已在此设备上安装并启用了Google Play服务 code:$code").also {
            showInfo(it)
        }
        if (code != ConnectionResult.SUCCESS) {
            sb.append("Google play服务不可用").append("\n\n")
            val can = apiAvailability.isUserResolvableError(code)
            sb.append("尝试解决 Play服务问题：$can")

            // For an error the user can fix, this asks Play services to show its resolution
            // prompt; the returned task is not observed, so the screen reports only that an
            // attempt was made.
            if (can) apiAvailability.makeGooglePlayServicesAvailable(this)
            showInfo(sb)
        } else {
            // On success, the token task's complete, failure and cancel outcomes go to three
            // listener objects, each given the same builder and this activity.
            sb.append("Google play服务可用,\n正在检查推送服务...").also { showInfo(it) }
            //token
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener(TaskCallbacks(sb, this))
                .addOnFailureListener(MultiCallback(sb, this))
                .addOnCanceledListener(ActionCallbacks(sb, this))
        }
    }

    /**
     * Appends a blank line to the shared builder before showing it, so every call leaves a gap
     * after the latest entry.
     */
    fun showInfo(sb: StringBuilder) {
        sb.append("\n\n")
        findViewById<TextView>(R.id.tv_info).text = sb.toString()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
