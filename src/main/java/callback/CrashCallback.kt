/*
 * Logs each reported crash's thread name and throwable under the CrashHandler tag; context is
 * ignored.
 */
package callback

import android.content.Context
import app.log.DebugLog

/**
 * 崩溃处理器 (crash.FormatHelper) 的回调: 记下崩溃的线程和异常。
 */
object CrashCallback {
    fun onCrash(context: Context?, thread: Thread, error: Throwable) {
        DebugLog.logError("CrashHandler", "crash in ${thread.name}: $error")
    }
}
