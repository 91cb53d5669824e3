package app.oss

import android.content.Context
import android.util.Log
import app.config.AppRuntimeCache
import app.log.DebugLog
import ti.l_2
import vi.b_2

internal class GoogleAdIdObserver constructor(private val context: Context) : l_2<String> {
    override fun onComplete() {}
    override fun onSubscribe(d: b_2) {}
    /**
     * The id is kept both in the runtime cache and in SharedPrefsUtil under "12google_adid".
     */
    override fun onNext(value: String) {
        val adid:String = value
        val cache = AppRuntimeCache.getInstance()
        cache.adid = adid
        SharedPrefsUtil.put(context, "12google_adid", adid)
        DebugLog.logInfo("ThirdDataObtain", "google adid:$adid")
    }

    override fun onError(e: Throwable) {
        val msg = "google adid错误 " + e.message
        // Errors reach Log only when DebugLog.isDebug. Otherwise they are dropped and no id is
        // stored.
        if (DebugLog.isDebug)
            Log.e("ThirdDataObtain", msg, e)
    }
}
