/*
 * Dispatches several listener interfaces through one object. A private constructor stores a kind
 * code and a target, and the public constructors fix the code from the argument's type. The
 * methods i, onErrorClick, n and o branch on kind, and an else branch catches every kind not
 * listed. The remaining methods cast target directly. Screen kinds re-run a fragment's request or
 * action; the other kinds pass task outcomes, cursor rows and provided values on to their wrapped
 * objects.
 */
package app.address

import ac.h_2
import ac.j_2
import android.database.Cursor
import android.util.Log
import app.category.ProductCategoryFragment
import app.deals.list.DealListFragment
import app.favorite.FavoriteProductFragment
import app.home.HomeAllFragment
import app.cart2.SelfCategoryFragment
import app.self.SelfModelFragment
import app.cart2.SelfProductFragment
import app.store.AlderelStoreFragment
import app.team.TeamListFragment
import wallet.WithdrawalRecordFragment
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.valrenor.shopsave.utils.view.loading.LoadingNesLayout
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.internal.ads.yb0
import com.google.firebase.abt.AbtException
import com.google.firebase.perf.config.RemoteConfigManager
import java.util.concurrent.TimeUnit
import n9.r_2
import org.json.JSONException

/**
 * The kinds of [CallbackDispatcher] that nothing in the app constructs, moved here with their lines as
 * they stood. Kinds 13 to 17 are R8-merged library code: Google datatransport's event store (apply),
 * Firebase Crashlytics' analytics connector (13, 14), Play services' Tasks (15), Firebase Performance's
 * RemoteConfigManager (16) and Firebase Remote Config's activation (17); the served libraries run their
 * own, and these lines name their obfuscated internals (r_2, gf.*, ge.*, cg.*, ac.*), so they can't be
 * compiled against them. Kinds 0, 1, 3, 4, 8 and 10 are screens' retry/refresh/load-more callbacks
 * that those screens now set up themselves. Not compiled (build/not-compiled.txt).
 */
class CallbackDispatcherLibraryKinds private constructor(
    private val kind: Int,
    private val target: Any
) : LoadingFrameLayout2.ErrorRetryListener, yh.e_2, yh.g_2, LoadingNesLayout.OnRetryListener,
    r_2.b_2<Any?, Any?>, gf.a_2.a_3<Any?>, ac.a_2<Any?, Any?>, ac.d_2 {

    /**
     * Kind 15 hands l() to its target's b when p() is true. Otherwise it hands k() to a, and the
     * !! requires k() to be non-null there. Every other kind takes the kind 17 path.
     */
    override fun i(task: ac.g_2<Any?>): Any? {
        when (kind) {
            15 -> {
                @Suppress("UNCHECKED_CAST")
                val source = target as h_2<Any?>
                if (task.p()) {
                    source.b(task.l())
                } else {
                    source.a(task.k()!!)
                }
                return null
            }
            else -> {
                // Kind 17 returns true whenever p() is true, and false otherwise without touching
                // anything.
                val remoteConfig = target as cg.b_2
                if (task.p()) {
                    val activatedCache = remoteConfig.c
                    // Each change is made while holding the lock of the object it changes, so it
                    // is serialised with other code synchronized on that same object.
                    synchronized(activatedCache) {
                        activatedCache.c = j_2.e(null)
                    }
                    val storage = activatedCache.b
                    synchronized(storage) {
                        storage.a.deleteFile(storage.b)
                    }
                    // A null l() only logs an error, and the method still returns true because the
                    // clearing above has already happened.
                    if (task.l() != null) {
                        val experiments = (task.l() as dg.f_2).d
                        // The experiments go to a only when a is set. A JSONException from parsing
                        // or an AbtException is logged and swallowed, so neither changes the true
                        // result.
                        if (remoteConfig.a != null) {
                            try {
                                val list = cg.b_2.b(experiments)
                                remoteConfig.a.c(list)
                            } catch (e: JSONException) {
                                Log.e(
                                    "FirebaseRemoteConfig",
                                    "Could not parse ABT experiments from the JSON response.", e
                                )
                            } catch (e: AbtException) {
                                Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e)
                            }
                        }
                    } else {
                        Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
                    }
                    return true
                }
                return false
            }
        }
    }

    /**
     * Kinds 0 and 8 call fixed fragment actions. Every other kind is treated as kind 10 and
     * requests the withdrawal records again at the fragment's current page and pageSize.
     */
    override fun onErrorClick() {
        when (kind) {
            0 -> (target as AddressListFragment).onClearClick()
            8 -> (target as AlderelStoreFragment).onSearchClick()
            else -> {
                val fragment = target as WithdrawalRecordFragment
                fragment.mGetWithdrawalRecordPersenter.getWithdrawalRecord(fragment.page, fragment.pageSize)
            }
        }
    }

    /**
     * Each cursor row supplies a count from column 0 and a log source from column 1, which go to
     * the target's c with reason MAX_RETRIES_REACHED. An empty cursor passes nothing, and the
     * result is always null.
     */
    override fun apply(input: Any?): Any? {
        val store = target as r_2
        val cursor = input as Cursor
        while (cursor.moveToNext()) {
            val eventCount = cursor.getInt(0)
            val logSource = cursor.getString(1)
            store.c(eventCount, LogEventDropped.Reason.MAX_RETRIES_REACHED, logSource)
        }
        return null
    }

    /**
     * Only kinds 1 and 3 act here; kind 3 requests model data with first argument 2 at the
     * fragment's current page and pageSize.
     */
    override fun n(refreshLayout: wh.f_2) {
        when (kind) {
            1 -> (target as DealListFragment).onLoadMore()
            3 -> {
                val fragment = target as HomeAllFragment
                fragment.mGetModelVo_V2_0Persenter.getModelVo(2, fragment.page, fragment.pageSize)
            }
        }
    }

    /**
     * Kind 13 wires up the provided connector. Any other kind, such as the String-built kind 14,
     * passes its String target to a of the provided object.
     */
    override fun o(provider: gf.b_2<Any?>) {
        when (kind) {
            13 -> {
                val analytics = target as ge.a_2
                val logger = he.c_2.a
                logger.b("AnalyticsConnector now available.")
                val connector = provider.get() as ae.a_2
                val originLogger = w9.e_2(connector)
                val listener = ge.b_2()
                // Registration is tried under "clx" first and then under "crash" if b returned
                // null. The warning is logged only when the second attempt succeeds.
                var handle = connector.b("clx", listener)
                if (handle == null) {
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d(
                            "FirebaseCrashlytics",
                            "Could not register AnalyticsConnectorListener with Crashlytics origin.", null
                        )
                    }
                    handle = connector.b("crash", listener)
                    if (handle != null) {
                        Log.w(
                            "FirebaseCrashlytics",
                            "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                            null
                        )
                    }
                }
                if (handle != null) {
                    logger.b("Registered Firebase Analytics listener.")
                    val breadcrumbSource = yb0(17)
                    val blockingLogger = ie.c_2(originLogger, 500, TimeUnit.MILLISECONDS)
                    // Under the target's lock, the handlers already collected in d are passed to
                    // breadcrumbSource before it replaces the target's c, so none of them are
                    // dropped. Both new objects are then set on the listener and the target
                    // together.
                    synchronized(analytics) {
                        for (handler in analytics.d) {
                            breadcrumbSource.c(handler)
                        }
                        listener.b = breadcrumbSource
                        listener.a = blockingLogger
                        analytics.c = breadcrumbSource
                        analytics.b = blockingLogger
                    }
                } else {
                    // When neither name produced a handle, only an error is logged and nothing is
                    // stored.
                    logger.e("Could not register Firebase Analytics listener; a listener is already registered.")
                }
            }
            else -> (provider.get() as he.a_2).a(target as String)
        }
    }

    /**
     * Kind 16 passes the failure, together with the RemoteConfigManager, to that class's static b.
     */
    override fun onFailure(exception: Exception) {
        RemoteConfigManager.b(target as RemoteConfigManager, exception)
    }

    /**
     * Kind 4 refresh resets page to 1 before requesting page 1, so later page requests continue
     * from the first page.
     */
    override fun k(refreshLayout: wh.f_2) {
        val fragment = target as FavoriteProductFragment
        fragment.page = 1
        fragment.mProductFavoriteListPersenter.getProductFavoriteList(1, fragment.pageSize)
    }

    /**
     * Each public constructor fixes the kind from the declared type of its argument, so one target
     * class always maps to one kind.
     */
    constructor(inner: h_2<*>) : this(15, inner)
    constructor(inner: cg.b_2) : this(17, inner)
    constructor(inner: RemoteConfigManager) : this(16, inner)
    constructor(inner: ge.a_2) : this(13, inner)
    constructor(inner: String) : this(14, inner)
    constructor(inner: AddressListFragment) : this(0, inner)
    constructor(inner: DealListFragment) : this(1, inner)
    constructor(inner: HomeAllFragment) : this(3, inner)
    constructor(inner: FavoriteProductFragment) : this(4, inner)
    constructor(inner: AlderelStoreFragment) : this(8, inner)
    constructor(inner: WithdrawalRecordFragment) : this(10, inner)
}
