package deeplink

import ac.e_2
import android.content.Context
import android.net.Uri
import app.log.DebugLog
import com.valrenor.shopsave.activity.util.DispatcherDPLinkActivity
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import ti.h_2
import ti.i_2
import we.g_2

class DynamicLinkCallback(private val context: Context) : i_2, e_2 {
    override fun c(emitter: h_2) {
        // AdvertisingIdClient.getAdvertisingIdInfo blocks and throws if called on the main thread,
        // so this must run off it.
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        val aid = adInfo.id
        (emitter as ej.b_2.a_2).c(aid)
    }

    override fun onSuccess(pendingDynamicLinkData: Any?) {
        // With no pending link, nothing is dispatched and only a log line is written.
        val pendingDynamicLinkData = pendingDynamicLinkData as g_2?
        if (pendingDynamicLinkData == null) {
            DebugLog.logInfo("DynamicLinkHelp", "firebase dplink 获取无数据:pendingDynamicLinkData 为null")
        } else {
            DebugLog.logInfo("DynamicLinkHelp", "firebase dplink 获取成功:" + pendingDynamicLinkData.a?.b?.let { Uri.parse(it) })
            // The Uri is null when a or its b is null, and start still receives it.
            DispatcherDPLinkActivity.start(context, pendingDynamicLinkData.a?.b?.let { Uri.parse(it) })
        }
    }
}
