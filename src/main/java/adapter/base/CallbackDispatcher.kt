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
 * 回调分发器
 *
 * 按 type 将多个接口回调转发到构造时传入的目标对象
 */
class CallbackDispatcher : AttributionUpdateListener, OnRefreshListener, LoadingNesLayout.ErrorRetryListener,
    LoadingFrameLayout2.OnRetryListener, OnLoadMoreListener, ObservableOnSubscribe<String>,
    SyncGuard.Function<Any?, Any?>, EventStore.Producer<Any?>, AnalyticsEventLogger,
    Deferred.DeferredHandler<NativeComponent>, Continuation<Any?, Any?>, OnSuccessListener<Boolean>,
    SuccessContinuation<Void?, Boolean> {

    /**
     * type is set only by the constructors, each fixing one type and target pair. Methods serving
     * several targets branch on it.
     */
    @JvmField
    val type: Int

    /**
     * The runtime class of target must match type, because every callback casts it without a check
     * and a mismatch throws ClassCastException.
     */
    @JvmField
    val target: Any

    // ========== OnErrorClick 回调 ==========

    override fun onErrorClick() {
        // Every type not listed here, including 12, takes the else branch, so it must hold a
        // SelfProductFilterPopup.
        when (type) {
            2 -> {
                val fragment = target as DealListFragment
                fragment.loadDeals()
                return
            }
            3 -> {
                val fragment = target as ProductCategoryFragment
                // Products are reloaded with the current sort, filter and paging state, then the
                // sub-list is reloaded for the same categoryId.
                fragment.mGetProductsByFirstClassPersenter.getProductsByFirstClass(
                    fragment.categoryId, fragment.sortType, fragment.sortOrder,
                    fragment.filterParams, fragment.pageIndex, fragment.pageSize
                )
                fragment.mGetSubListByParentIdPersenter.getSubListByParentId(fragment.categoryId)
                return
            }
            4 -> {
                val fragment = target as SubCategoryFragment
                fragment.mGetSubListByParentIdPersenter.getSubListByParentId(fragment.categoryId)
                return
            }
            5 -> {
                val fragment = target as FavoriteProductFragment
                fragment.mProductFavoriteListPersenter.getProductFavoriteList(fragment.pageIndex, fragment.pageSize)
                return
            }
            7 -> {
                val fragment = target as SelfMidPageFragment
                fragment.mZenlaNoSelfUtil.loadList(false)
                return
            }
            8 -> {
                val fragment = target as CartFragment
                fragment.loadPage(0)
                return
            }
            10 -> {
                val fragment = target as RevenueRecordFragment
                fragment.mGetAvailableRecordPersenter.getAvailableRecord()
                return
            }
            else -> {
                val popup = target as SelfProductFilterPopup
                // 以 -1 / null / 空列表重置全部筛选条件
                popup.filterListener.onFilterSelected(-1L, null, null, -1.0, -1.0, -1.0, -1.0, emptyList(), -1L)
                return
            }
        }
    }

    // ========== Function 回调 ==========

    override fun apply(input: Any?): Any? {
        // input must be a Cursor with a count in column 0 and a log source in column 1. Each row
        // is recorded as dropped for MESSAGE_TOO_OLD. An empty cursor records nothing.
        val store = target as EventStore
        val cursor = input as Cursor
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val logSource = cursor.getString(1)
            store.recordLogEventDropped(count, LogEventDropped.Reason.MESSAGE_TOO_OLD, logSource)
        }
        return null
    }

    // ========== ObservableOnSubscribe 回调 ==========

    override fun subscribe(emitter: ObservableEmitter<String>) {
        val context = target as Context
        // getToken blocks, so the subscribing scheduler decides the thread. An exception thrown
        // here reaches the subscriber as onError. One token is emitted.
        val appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id")
        val token = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
        emitter.onNext(token)
    }

    override fun logEvent(name: String?, params: Bundle?) {
        (target as AnalyticsProxy).eventLogger.logEvent(name, params)
    }

    // ========== Continuation 回调 ==========

    override fun then(task: Task<Any?>): Any? {
        // Type 17 reports whether the crash report was enqueued. Every other type forwards the
        // task outcome to a TaskCompletionSource.
        when (type) {
            17 -> {
                val coordinator = target as ReportingCoordinator
                var enqueued = false
                if (task.isSuccessful) {
                    val report = task.result as CrashlyticsReportWithSessionId
                    val message = "Crashlytics report successfully enqueued to DataTransport: " + report.sessionId
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null)
                    }
                    val persistence = coordinator.reportPersistence
                    val sessionId = report.sessionId
                    // After a successful enqueue, all files of this session are deleted from the
                    // three report directories so the session is not picked up again.
                    val filter = SessionFileFilter(sessionId)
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
                // The result is false when enqueueing failed, and the report files are then kept.
                return enqueued
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val completionSource = target as TaskCompletionSource<Any?>
                if (task.isSuccessful) {
                    // Success passes the result through unchanged, and failure passes the task's
                    // exception.
                    completionSource.setResult(task.result)
                } else {
                    completionSource.setException(task.exception!!)
                }
                return null
            }
        }
    }

    // ========== 下拉刷新回调 ==========

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Type 1 refreshes MineFragment. Every other type is treated as HomeAllFragment.
        when (type) {
            1 -> {
                val fragment = target as MineFragment
                fragment.refreshData(false)
                return
            }
            else -> {
                val fragment = target as HomeAllFragment
                // page is reset to 1 before loadData so a pull-to-refresh starts again from the
                // first page.
                fragment.page = 1
                fragment.loadData()
                return
            }
        }
    }

    /**
     * whenAllComplete waits for both cached tasks whether they fail or succeed.
     * ActivateContinuation then runs on remoteConfig.executor and decides the Boolean.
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
        val fragment = target as AlderelStoreFragment
        fragment.loadData()
    }

    override fun handle(provider: Provider<NativeComponent>) {
        val proxy = target as NativeComponentProxy
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        // provider.get() is called once, and its value is kept for later readers.
        proxy.availableComponent.set(provider.get())
    }

    override fun onAttributionUpdated(attribution: String) {
        val application = target as BaseApplication
        DebugLog.logInfo("BaseApplication", "BseAppliction获取的kochava attribution:$attribution")
        // Empty attribution is never uploaded. A non-empty value is sent under the key "param".
        if (!attribution.isNullOrEmpty()) {
            val map = LinkedHashMap<String, String>()
            map["param"] = attribution
            val observable = ApiClient.getApi(application).uploadAttribution(map)
            observable.compose(ResponseTransformer(application)).subscribe(AttributionObserver(application))
        }
    }

    /**
     * Types 0, 11, 13, 15, 16, 19 and 20 are never tested in a when. Those targets are only
     * reached through single-purpose callbacks.
     */
    constructor(completionSource: TaskCompletionSource<Any?>) {
        type = 18
        target = completionSource
    }

    constructor(context: Context) {
        type = 11
        target = context
    }

    constructor(remoteConfig: RemoteConfig) {
        type = 20
        target = remoteConfig
    }

    constructor(application: BaseApplication) {
        type = 0
        target = application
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

    constructor(fragment: MineFragment) {
        type = 1
        target = fragment
    }

    constructor(popup: SelfProductFilterPopup) {
        type = 12
        target = popup
    }

    constructor(fragment: DealListFragment) {
        type = 2
        target = fragment
    }

    constructor(fragment: ProductCategoryFragment) {
        type = 3
        target = fragment
    }

    constructor(fragment: SubCategoryFragment) {
        type = 4
        target = fragment
    }

    constructor(fragment: FavoriteProductFragment) {
        type = 5
        target = fragment
    }

    constructor(fragment: HomeAllFragment) {
        type = 6
        target = fragment
    }

    constructor(fragment: SelfMidPageFragment) {
        type = 7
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

    constructor(fragment: RevenueRecordFragment) {
        type = 10
        target = fragment
    }

    override fun produce(): Any? {
        // Every call asks the SchemaManager for a writable database.
        return (target as SchemaManager).getWritableDatabase()
    }

    override fun onSuccess(activated: Boolean?) {
        // activated is forwarded as is, including null.
        RemoteConfigManager.onFetchAndActivateSuccess(target as RemoteConfigManager, activated)
    }
}
