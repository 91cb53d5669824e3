/*
 * Routes several unrelated callback interfaces to one stored target object, using the integer type
 * that the chosen constructor fixes. Error-retry clicks re-run the target's loading calls, and
 * pull-to-refresh reloads the target's data. Attribution updates are posted to the server, and
 * subscribe emits a push token. Each branch casts target to the class that its type implies, so a
 * callback only fits a dispatcher built with the matching constructor.
 */
package adapter.base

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
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.kochava.base.AttributionUpdateListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import app.shop.user.PostKochavaDataRequest

/**
 * 回调分发器
 *
 * 按 type 将多个接口回调转发到构造时传入的目标对象
 */
class CallbackDispatcher : AttributionUpdateListener, OnRefreshListener, LoadingNesLayout.ErrorRetryListener,
    LoadingFrameLayout2.ErrorClickListener, ObservableOnSubscribe<String> {

    /**
     * Set once by the constructor; the when blocks branch on it to decide which class target is
     * cast to.
     */
    @JvmField
    val type: Int

    /**
     * The object that the callbacks act on; its runtime class is the parameter type of the
     * constructor that set type.
     */
    @JvmField
    val target: Any

    // ========== OnErrorClick 回调 ==========

    override fun onErrorClick() {
        // Types 3, 4, 7 and 10 have their own branches, and the else branch handles the popup
        // built with type 12. For example, a dispatcher from SubCategoryFragment (type 4) only
        // reloads the subcategory list.
        when (type) {
            3 -> {
                val fragment = target as ProductCategoryFragment
                // Reloads the product page using the fragment's current page and its three
                // filters, then the subcategory list, so both parts of the category screen retry
                // together.
                fragment.mGetProductsByFirstClassPersenter.loadCategoryProducts(
                    fragment.categoryId, fragment.pageNumber, fragment.pageSize,
                    fragment.filterOne, fragment.filterTwo, fragment.filterThree
                )
                fragment.mGetSubListByParentIdPersenter.loadSubCategories(fragment.categoryId)
                return
            }
            4 -> {
                val fragment = target as SubCategoryFragment
                fragment.mGetSubListByParentIdPersenter.loadSubCategories(fragment.categoryId)
                return
            }
            7 -> {
                val fragment = target as SelfMidPageFragment
                fragment.mZenlaNoSelfUtil.refresh(false)
                return
            }
            10 -> {
                val fragment = target as RevenueRecordFragment
                fragment.mGetAvailableRecordPersenter.getAvailableRecords()
                return
            }
            else -> {
                val popup = target as SelfProductFilterPopup
                // 以 -1 / null / 空列表重置全部筛选条件
                popup.countPresenter.queryProductTotal(-1L, null, null, -1.0, -1.0, -1.0, -1.0, emptyList(), -1L)
                return
            }
        }
    }

    // ========== ObservableOnSubscribe 回调 ==========

    override fun subscribe(emitter: ObservableEmitter<String>) {
        // Only the Context constructor stores a plain Context, so this path expects type 11. The
        // app id read from the AGConnect config is used to request an HCM token, and that token is
        // emitted once.
        val context = target as Context
        val appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id")
        val token = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
        emitter.onNext(token)
    }

    // ========== 下拉刷新回调 ==========

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Type 1 is the MineFragment refresh, and the else branch covers HomeAllFragment (type 6).
        when (type) {
            1 -> {
                val fragment = target as MineFragment
                fragment.refreshData(false)
                return
            }
            else -> {
                val fragment = target as HomeAllFragment
                // The page is reset to 1 before loadData, so the list restarts from its first page
                // instead of continuing from the last one loaded.
                fragment.page = 1
                fragment.loadData()
                return
            }
        }
    }

    override fun onAttributionUpdated(attribution: String) {
        val application = target as BaseApplication
        DebugLog.logInfo("BaseApplication", "BseAppliction获取的kochava attribution:$attribution")
        // A null or empty attribution is only logged. Otherwise it becomes the single "param"
        // entry of the request body. The call is composed with LifecycleBinder for the
        // application, and PostKochavaDataRequest receives the result.
        if (!attribution.isNullOrEmpty()) {
            val map = LinkedHashMap<String, Any>()
            map["param"] = attribution
            val observable = ApiServiceFactory.getService(application).postKochavaData(map)
            observable.compose(LifecycleBinder(application)).subscribe(PostKochavaDataRequest(application))
        }
    }

    /**
     * Types 0 and 11 are never tested in a when. Those targets are only
     * reached through single-purpose callbacks.
     */
    constructor(context: Context) {
        type = 11
        target = context
    }

    constructor(application: BaseApplication) {
        type = 0
        target = application
    }

    constructor(fragment: MineFragment) {
        type = 1
        target = fragment
    }

    /**
     * Type 12 is never named in a when; onErrorClick reaches this popup through its else branch.
     */
    constructor(popup: SelfProductFilterPopup) {
        type = 12
        target = popup
    }

    constructor(fragment: ProductCategoryFragment) {
        type = 3
        target = fragment
    }

    constructor(fragment: SubCategoryFragment) {
        type = 4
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

    constructor(fragment: RevenueRecordFragment) {
        type = 10
        target = fragment
    }
}
