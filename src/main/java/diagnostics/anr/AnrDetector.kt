/*
 * Looks for ANRs in this app's own process by asking ActivityManager which processes are in an
 * error state. AnrCheckTask gets the ActivityManager from the app context and passes it to
 * reportAnrIfNeeded. That method keeps only NOT_RESPONDING entries whose uid matches this process,
 * captures the main thread's stack as a JSON array of frame strings, and builds an InstrumentData
 * from it. lastStackTrace is carried between calls so the same stack is not reported twice in a
 * row. Both entry points return early when SafeGuard reports them disabled, and both hand
 * throwables to SafeGuard.handleException.
 */
package diagnostics.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import appcontext.AppContextHolder
import com.facebook.internal.instrument.InstrumentData
import java.util.concurrent.Executors
import org.json.JSONArray
import report.ReportHelper
import safeguard.SafeGuard

/**
 * Detect the ANRs of the app.
 */
object AnrDetector {
    /**
     * JSON text of the most recently reported main-thread stack; each new capture is compared with
     * it to suppress repeats.
     */
    private var lastStackTrace = ""
    private val executor = Executors.newSingleThreadScheduledExecutor()
    /**
     * Read once when the object is initialized, then used to skip error entries that belong to
     * other apps' processes.
     */
    private val myUid = Process.myUid()

    /**
     * Runnable wrapper that resolves ActivityManager through AppContextHolder and delegates the
     * whole check to reportAnrIfNeeded.
     */
    object AnrCheckTask : Runnable {
        override fun run() {
            if (SafeGuard.isDisabled(this)) return
            try {
                val am =
                    AppContextHolder.appContext()
                        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                reportAnrIfNeeded(am)
            } catch (e: Exception) {
            } catch (e: Throwable) {
                // Only throwables that are not Exceptions, such as Errors, reach this clause,
                // because the clause above catches every Exception first.
                SafeGuard.handleException(e, this)
            }
        }
    }

    private val checkRunnable: Runnable = AnrCheckTask

    /**
     * Detect whether an ANR occurs in this process and report it
     */
    @JvmStatic
    fun reportAnrIfNeeded(am: ActivityManager) {
        if (SafeGuard.isDisabled(AnrDetector::class.java)) return

        try {
            // ActivityManager returns null when no process has an error condition, so there is
            // nothing to scan.
            val processes = am.processesInErrorState ?: return
            for (process in processes) {
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                ) {
                    if (process.uid != myUid) {
                        continue
                    }
                    // The stack is sampled from the main thread at the moment of the check, not
                    // taken from the error record.
                    val mainThread = Looper.getMainLooper().thread
                    val stackTrace = mainThread.stackTrace
                    val jsonArray = JSONArray()
                    for (item in stackTrace) {
                        jsonArray.put(item.toString())
                    }
                    // Each frame becomes one string element, so two frames produce a JSON array
                    // with two quoted entries.
                    val newStackTrace = jsonArray.toString()
                    // Only report a stack trace that differs from the last reported one
                    if (newStackTrace != lastStackTrace && ReportHelper.isAnrThread(mainThread)) {
                        // Updated before the report is built, so a later call that sees the same
                        // stack is filtered out.
                        lastStackTrace = newStackTrace
                        val report = InstrumentData(
                            process.shortMsg, newStackTrace, null
                        )
                        report.c()
                    }
                }
            }
        } catch (e: Throwable) {
            SafeGuard.handleException(e, AnrDetector::class.java)
        }
    }
}
