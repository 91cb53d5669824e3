/*
 * Serves two roles in deep-link startup. As an ObservableOnSubscribe, it emits the device
 * advertising ID once and never completes. As a Firebase success listener, it hands a pending
 * dynamic link to DispatcherDPLinkActivity and only logs when no data came back.
 */
package deeplink

import com.google.android.gms.tasks.OnSuccessListener
import android.content.Context
import android.net.Uri
import app.log.DebugLog
import com.valrenor.shopsave.activity.util.DispatcherDPLinkActivity
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

class DynamicLinkCallback(private val context: Context) : ObservableOnSubscribe<String>, OnSuccessListener<PendingDynamicLinkData?> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        // getAdvertisingIdInfo blocks and throws when called on the main thread, so the
        // subscription must run on a background scheduler.
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        val aid = adInfo.id
        emitter.onNext(aid)
    }

    override fun onSuccess(pendingDynamicLinkData: PendingDynamicLinkData?) {
        if (pendingDynamicLinkData == null) {
            DebugLog.logInfo("DynamicLinkHelp", "firebase dplink 获取无数据:pendingDynamicLinkData 为null")
        } else {
            DebugLog.logInfo("DynamicLinkHelp", "firebase dplink 获取成功:" + pendingDynamicLinkData.link)
            // The link is null when the data holds none, and start still receives it.
            DispatcherDPLinkActivity.start(context, pendingDynamicLinkData.link)
        }
    }
}
