/*
 * Runs one of two deferred tasks, chosen by the constructor that built it. Kind 11 initialises a
 * PerfTransportManager, and kind 3 sizes the banner area of a SelfMidPageActivity. For kind 11 the
 * order matters. Context, config resolver, rate limiter and state monitor are set first, and the
 * log source is then resolved so the EventTransport can be built. Next the application-info
 * builder is filled, and queued events go to the executor only after isInitialized is set. Kind 3
 * reads view heights, which are zero until the first layout pass.
 */
package app.callback2

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cart2.HomeCategoryFragment
import app.cart2.SelfProductFragment
import app.config.AppRuntimeCache
import app.home.holder.Model26ViewHolder
import app.log.DebugLog
import app.perf.application.AppStateMonitor
import app.perf.config.LogSourceFlag
import app.perf.config.PerfConfigResolver
import app.perf.transport.EventTransport
import app.perf.transport.PerfTransportManager
import app.perf.transport.RateLimiter
import app.perf.util.Rate
import app.popup.CommentPopup
import app.popup.CopyCodePopup
import app.popup2.SelfEditNumberPopup
import app.search.history.SearchHistoryHider
import app.task.PendingEventTask
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.deal.DealMiddlePageActivity
import com.valrenor.shopsave.activity.deal.DealSearchActivity
import com.valrenor.shopsave.activity.home.HomeSearchActivity
import com.valrenor.shopsave.activity.self.product2.SelfMidPageActivity
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.perf.v1.a_2
import com.google.firebase.perf.v1.c_2
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * The kinds of [UiTaskRunnable] that nothing in the app constructs, moved here with their lines as they
 * stood. Kind 11 is R8-merged library code of Firebase Performance (its transport manager's
 * initialisation, built on com.google.firebase.perf.v1 internals under obfuscated names); the served
 * library runs its own, so these lines can't be compiled against it. Kind 3 is SelfMidPageActivity's
 * banner sizing, which that screen doesn't post. Not compiled (build/not-compiled.txt).
 */
class UiTaskRunnableLibraryKinds : Runnable {
    val kind: Int
    val target: Any

    constructor(target: PerfTransportManager) {
        kind = 11
        this.target = target
    }

    constructor(target: SelfMidPageActivity) {
        kind = 3
        this.target = target
    }

    override fun run() {
        when (kind) {
            // target becomes the receiver of run, so the unqualified names below are the manager's
            // own fields.
            11 -> (this.target as PerfTransportManager).run {
                firebaseApp.a()
                appContext = firebaseApp.a
                appPackageName = appContext.packageName
                configResolver = PerfConfigResolver.getInstance()
                rateLimiter = RateLimiter(
                    appContext,
                    Rate(100L, 1L, TimeUnit.MINUTES),
                    500L,
                )
                appStateMonitor = AppStateMonitor.getInstance()
                val resolver = configResolver
                // Creates the shared LogSourceFlag lazily while holding the lock on its class, so
                // concurrent first calls create only one instance.
                val logSourceFlag = synchronized(LogSourceFlag::class.java) {
                    if (LogSourceFlag.instance == null) {
                        LogSourceFlag.instance = LogSourceFlag()
                    }
                    LogSourceFlag.instance
                }
                // 远程配置的日志来源优先，否则取配置值，缺省为 FIREPERF
                val remoteLogSource: Long =
                    resolver.remoteConfigManager.getRemoteConfigValueOrDefault("fpr_log_source", -1L)
                val logSourceNames = LogSourceFlag.logSourceNames
                // Example: with no fpr_log_source value the lookup yields the default -1. That
                // maps to a name only if logSourceNames holds -1; otherwise the config string or
                // FIREPERF is used.
                val mappedName =
                    if (logSourceNames.containsKey(remoteLogSource)) logSourceNames[remoteLogSource] else null
                val logSource: String
                if (mappedName != null) {
                    // The mapped name is stored in the device cache before it becomes the log
                    // source.
                    resolver.deviceCache.setValue("com.google.firebase.perf.LogSourceName", mappedName)
                    logSource = mappedName
                } else {
                    val configValue = resolver.getRemoteConfigString(logSourceFlag)
                    logSource = if (configValue.isAvailable()) configValue.get() else "FIREPERF"
                }
                eventTransport = EventTransport(transportFactoryProvider, logSource)
                // The weak reference holds the singleton instance, not this@run. It is added to
                // the monitor's callback list while holding the lock on that list.
                val weakReference = WeakReference(
                    PerfTransportManager.instance
                )
                synchronized(appStateMonitor.appStateCallbacks) {
                    appStateMonitor.appStateCallbacks.add(weakReference)
                }
                val applicationInfoBuilder = c_2.N()
                // The builder is stored in appInfoBuilder before it is filled, so the field and
                // the local refer to the same object.
                appInfoBuilder = applicationInfoBuilder
                val e = firebaseApp
                e.a()
                val appId: String = e.c.b
                applicationInfoBuilder.t()
                c_2.C(applicationInfoBuilder.b, appId)
                val appDetailsBuilder = a_2.I()
                val packageName: String = appPackageName
                appDetailsBuilder.t()
                a_2.C(
                    (appDetailsBuilder.b as a_2),
                    packageName
                )
                appDetailsBuilder.t()
                a_2.D(
                    (appDetailsBuilder.b as a_2),
                    "20.0.3"
                )
                val context: Context = appContext
                // version_name stays empty when the package lookup fails or versionName is null,
                // so the details builder always gets a non-null string.
                var version_name = ""
                try {
                    val name: String? = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                    if (name != null) {
                        version_name = name
                    }

                } catch (ignored: PackageManager.NameNotFoundException) {
                }
                appDetailsBuilder.t()
                a_2.E(
                    (appDetailsBuilder.b as a_2), version_name
                )
                applicationInfoBuilder.t()
                c_2.G(applicationInfoBuilder.b, (appDetailsBuilder.r() as a_2))
                // Set only after every builder field above is filled, and before the queued events
                // are drained.
                isInitialized.set(true)
                // 初始化完成后派发之前排队的事件
                while (!pendingEvents.isEmpty()) {
                    // poll returns null on an empty queue, and the check below skips a null
                    // result.
                    val poll = pendingEvents.poll()
                    if (poll != null) {
                        // Each queued event goes to the executor as its own PendingEventTask bound
                        // to this manager, so this loop only hands the events off.
                        executorService.execute(PendingEventTask(this@run, poll))
                    }
                }
            }

            3 -> (this.target as SelfMidPageActivity).run {
                // The collapsing toolbar's minimum height becomes the bar's current height, so
                // collapsing stops at that height.
                findViewById<CollapsingToolbarLayout>(R.id.ctl).minimumHeight = findViewById<View>(R.id.bar).height
                val params = findViewById<View>(R.id.banner).layoutParams
                val width = resources.displayMetrics.widthPixels
                // The height is the screen width times 0.533333, truncated. A 1080-pixel width
                // gives 575.99964, stored as 575.
                params.height = (width * 0.533333).toInt()
                // The params object is assigned back so the view picks up the new height on its
                // next layout.
                findViewById<View>(R.id.banner).layoutParams = params
            }

        }
    }
}
