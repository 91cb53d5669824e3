package applink

import android.content.Context
import android.text.TextUtils
import app.log.DebugLog
import com.facebook.applinks.AppLinkData
import com.valrenor.shopsave.activity.util.DispatcherDPLinkActivity

/**
 * Facebook deferred app link of the first start: a link with a target opens through
 * DispatcherDPLinkActivity; no data only logs.
 */
class DeferredAppLinkHandler(private val context: Context) : AppLinkData.CompletionHandler {
    override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
        DebugLog.logInfo("ThirdDataObtain", "appLinkData:$appLinkData")
        if (appLinkData != null && !TextUtils.isEmpty(appLinkData.targetUri?.toString())) {
            DispatcherDPLinkActivity.start(context, appLinkData.targetUri)
        }
    }
}
