/*
 * Routes the callbacks of many listener interfaces through one object. Each constructor fixes an
 * integer type and a target. Each overridden method casts target to the class it expects and calls
 * into it. onErrorClick and then(Task) serve several types and branch on type. The other methods
 * cast target without checking type, so they rely on being called only on the instance built for
 * them. Screen types re-issue a screen's request; the others pass task results, cursor rows and
 * analytics events on to the objects they wrap.
 */
package adapter.base

import analytics.AnalyticsProxy
import analyticslogger.AnalyticsEventLogger
import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.util.Log
import app.cart2.CartFragment
import app.cart2.HomeAllFragment
import app.cart2.SelfMidPageFragment
import app.category.ProductCategoryFragment
import app.category.SubCategoryFragment
import app.deals.list.DealListFragment
import app.favorite.FavoriteProductFragment
import app.home.MineFragment
import app.log.DebugLog
import app.popup2.SelfProductFilterPopup
import wallet.RevenueRecordFragment
import app.store.AlderelStoreFragment
import com.valrenor.shopsave.base.BaseApplication
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.valrenor.shopsave.utils.view.loading.LoadingNesLayout
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.perf.config.RemoteConfigManager
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.kochava.base.AttributionUpdateListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import configtask.ActivateContinuation
import deferred.Deferred
import deferred.Provider
import eventstore.EventStore
import eventstore.SchemaManager
import eventsync.SyncGuard
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import nativecomponent.NativeComponent
import nativecomponent.NativeComponentProxy
import network.ApiClient
import network.ResponseTransformer
import observer.AttributionObserver
import persistence.ReportPersistence
import persistence.SessionFileFilter
import remoteconfig.RemoteConfig
import reporting.ReportingCoordinator

/**
 * The types of [CallbackDispatcher] that nothing in the app constructs, moved here with their lines as
 * they stood. Types 13, 15 to 20 are R8-merged library code: Google datatransport's SQLite event store
 * (13), Firebase Crashlytics (the analytics event logger, 15; the native component, 16; the report
 * coordinator, 17), Play services' Tasks (18) and Firebase Remote Config / Performance (19, 20); the
 * served libraries run their own, and these lines name internals that no served package holds under
 * these names, so they can't be compiled against them. Types 2, 5, 8 and 9 are screens' retry and
 * load-more callbacks that those screens now set up themselves. Not compiled (build/not-compiled.txt).
 */
class CallbackDispatcherLibraryKinds : AttributionUpdateListener, OnRefreshListener, LoadingNesLayout.ErrorRetryListener,
    LoadingFrameLayout2.OnRetryListener, OnLoadMoreListener, ObservableOnSubscribe<String>,
    SyncGuard.Function<Any?, Any?>, EventStore.Producer<Any?>, AnalyticsEventLogger,
    Deferred.DeferredHandler<NativeComponent>, Continuation<Any?, Any?>, OnSuccessListener<Boolean>,
    SuccessContinuation<Void?, Boolean> {

    /**
     * Chooses the branch the multi-type callbacks take. It is set once by a constructor and never
     * changed; the values used are 2, 5, 8, 9, 13 and 15 to 20.
     */
    @JvmField
    val type: Int

    /**
     * The object each callback acts on. Its runtime class matches the constructor that set type,
     * and the unchecked casts below depend on that pairing.
     */
    @JvmField
    val target: Any

    // ========== OnErrorClick 回调 ==========

    override fun onErrorClick() {
        // Only types 2, 5 and 8 react to a retry tap; any other type falls through and does
        // nothing.
        when (type) {
            2 -> {
                val fragment = target as DealListFragment
                fragment.loadDeals()
                return
            }
            5 -> {
                val fragment = target as FavoriteProductFragment
                // Requests the favourites page again at the fragment's current pageIndex and
                // pageSize, so the retry repeats the page that failed rather than starting from
                // the first one.
                fragment.mProductFavoriteListPersenter.getProductFavoriteList(fragment.pageIndex, fragment.pageSize)
                return
            }
            8 -> {
                val fragment = target as CartFragment
                // A cart retry always reloads from page 0, whatever page had been reached.
                fragment.loadPage(0)
                return
            }
        }
    }

    // ========== Function 回调 ==========

    override fun apply(input: Any?): Any? {
        // Each cursor row is read as an event count in column 0 and a log source in column 1, and
        // is recorded as dropped events with reason MESSAGE_TOO_OLD; the method always returns
        // null.
        val store = target as EventStore
        val cursor = input as Cursor
        // moveToNext starts before the first row, so an empty cursor records nothing.
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val logSource = cursor.getString(1)
            store.recordLogEventDropped(count, LogEventDropped.Reason.MESSAGE_TOO_OLD, logSource)
        }
        return null
    }

    /**
     * Type 15 forwards the name and params unchanged to the wrapped proxy's event logger,
     * including null values.
     */
    override fun logEvent(name: String?, params: Bundle?) {
        (target as AnalyticsProxy).eventLogger.logEvent(name, params)
    }

    // ========== Continuation 回调 ==========

    override fun then(task: Task<Any?>): Any? {
        // Type 17 handles the outcome of enqueuing a Crashlytics report; every other type mirrors
        // the task into its TaskCompletionSource.
        when (type) {
            17 -> {
                val coordinator = target as ReportingCoordinator
                var enqueued = false
                if (task.isSuccessful) {
                    val report = task.result as CrashlyticsReportWithSessionId
                    val message = "Crashlytics report successfully enqueued to DataTransport: " + report.sessionId
                    // Level 3 is Log.DEBUG, so the success line is written only when debug logging
                    // is enabled for this tag.
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null)
                    }
                    val persistence = coordinator.reportPersistence
                    val sessionId = report.sessionId
                    val filter = SessionFileFilter(sessionId)
                    // Once the report is enqueued, the files matching its session id are deleted
                    // from the regular, priority and native report directories.
                    for (file in ReportPersistence.combineReportFiles(
                        ReportPersistence.getFilesInDirectory(persistence.reportsDir, filter),
                        ReportPersistence.getFilesInDirectory(persistence.priorityReportsDir, filter),
                        ReportPersistence.getFilesInDirectory(persistence.nativeReportsDir, filter)
                    )) {
                        file.delete()
                    }
                    enqueued = true
                } else {
                    Log.w(
                        "FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                        task.exception
                    )
                }
                // Returns true only for a successful task. A failed task is logged with its
                // exception and yields false.
                return enqueued
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val completionSource = target as TaskCompletionSource<Any?>
                if (task.isSuccessful) {
                    // Success passes the task's result through unchanged; failure passes its
                    // exception on as is.
                    completionSource.setResult(task.result)
                } else {
                    completionSource.setException(task.exception!!)
                }
                return null
            }
        }
    }

    /**
     * Type 20 waits for both the fetched and the activated config caches to load, then runs
     * ActivateContinuation on the config's executor. whenAllComplete succeeds even when either
     * load fails, so the continuation sees both outcomes.
     */
    override fun then(result: Void?): Task<Boolean> {
        val remoteConfig = target as RemoteConfig
        val fetchedTask = remoteConfig.fetchedConfigsCache.get()
        val activatedTask = remoteConfig.activatedConfigsCache.get()
        return Tasks.whenAllComplete(fetchedTask, activatedTask)
            .continueWithTask(remoteConfig.executor, ActivateContinuation(remoteConfig, fetchedTask, activatedTask))
    }

    // ========== 上拉加载回调 ==========

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Type 9 pull-up calls the fragment's loadData.
        val fragment = target as AlderelStoreFragment
        fragment.loadData()
    }

    /**
     * Type 16 stores the provided native component in the proxy's availableComponent, where later
     * callers can read it.
     */
    override fun handle(provider: Provider<NativeComponent>) {
        val proxy = target as NativeComponentProxy
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        proxy.availableComponent.set(provider.get())
    }

    /**
     * Overload resolution on the argument's declared type picks the type code, so each target
     * class maps to exactly one code.
     */
    constructor(completionSource: TaskCompletionSource<Any?>) {
        type = 18
        target = completionSource
    }

    constructor(remoteConfig: RemoteConfig) {
        type = 20
        target = remoteConfig
    }

    constructor(manager: RemoteConfigManager) {
        type = 19
        target = manager
    }

    constructor(proxy: AnalyticsProxy) {
        type = 15
        target = proxy
    }

    constructor(proxy: NativeComponentProxy) {
        type = 16
        target = proxy
    }

    constructor(coordinator: ReportingCoordinator) {
        type = 17
        target = coordinator
    }

    constructor(schemaManager: SchemaManager) {
        type = 13
        target = schemaManager
    }

    constructor(fragment: DealListFragment) {
        type = 2
        target = fragment
    }

    constructor(fragment: FavoriteProductFragment) {
        type = 5
        target = fragment
    }

    constructor(fragment: CartFragment) {
        type = 8
        target = fragment
    }

    constructor(fragment: AlderelStoreFragment) {
        type = 9
        target = fragment
    }

    /**
     * Type 13 producer returns the wrapped SchemaManager's writable database each time it is
     * asked.
     */
    override fun produce(): Any? {
        return (target as SchemaManager).getWritableDatabase()
    }

    /**
     * Type 19 reports the fetch-and-activate outcome back to the wrapped RemoteConfigManager;
     * activated may be null.
     */
    override fun onSuccess(activated: Boolean?) {
        RemoteConfigManager.onFetchAndActivateSuccess(target as RemoteConfigManager, activated)
    }
}
