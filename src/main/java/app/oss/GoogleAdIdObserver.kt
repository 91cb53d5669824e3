/*
 * Observes a stream that yields the Google advertising id. Each emitted id is kept in
 * AppRuntimeCache for in-process use and persisted in shared preferences under the shown key,
 * replacing any earlier value.
 */
package app.oss

import android.content.Context
import android.util.Log
import app.config.AppRuntimeCache
import app.log.DebugLog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import unnamed.SharedPrefsUtil

internal class GoogleAdIdObserver constructor(private val context: Context) : Observer<String> {
    override fun onComplete() {}
    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(value: String) {
        val adid:String = value
        val cache = AppRuntimeCache.getInstance()
        cache.adid = adid
        SharedPrefsUtil.put(context, "12google_adid", adid)
        DebugLog.logInfo("ThirdDataObtain", "google adid:$adid")
    }

    override fun onError(e: Throwable) {
        val msg = "google adid错误 " + e.message
        // Errors reach Log only when DebugLog.loggingEnabled. Otherwise they are dropped and no id is
        // stored.
        if (DebugLog.loggingEnabled)
            Log.e("ThirdDataObtain", msg, e)
    }
}
