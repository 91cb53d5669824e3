/*
 * Receives a deferred deep link from AppMetrica and, when it is non-empty, parses it into a Uri
 * and opens DispatcherDPLinkActivity with it. Failures are only logged.
 */
package app.oss

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.log.DebugLog
import com.valrenor.shopsave.activity.util.DispatcherDPLinkActivity
import com.yandex.metrica.DeferredDeeplinkListener

internal class DeferredDeeplinkHandler(private val context: Context) : DeferredDeeplinkListener {
    override fun onDeeplinkLoaded(deeplink: String) {
        DebugLog.logInfo("ThirdDataObtain", "AppMetricaDelayedLink = $deeplink")
        // An empty string is still logged above but is skipped here, so no activity is started for
        // it.
        if (!TextUtils.isEmpty(deeplink)) {
            DispatcherDPLinkActivity.start(context, Uri.parse(deeplink))
        }
    }

    override fun onError(error: DeferredDeeplinkListener.Error, errorReason: String?) {
        DebugLog.logInfo(
            "ThirdDataObtain",
            "Error: " + error.description + ", unparsed referrer: " + errorReason
        )
    }
}
