/*
 * Routes load-more, retry-tap and failure events from shared listener interfaces to reload calls
 * on specific activities. Each public constructor accepts one activity type and fixes an integer
 * kind for it. The private primary constructor stores that kind with the activity as an untyped
 * target. Each callback switches on kind and casts target back to the type its constructor
 * accepted, so kind and the target's real type must stay paired. Adding an activity means adding a
 * constructor, an unused kind and a branch in the callback that activity is wired to.
 */
package app.callback2

import android.util.Log
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.deal.DealCommentActivity
import com.valrenor.shopsave.activity.home.HomeSearchActivity
import com.valrenor.shopsave.activity.mine.OrderActivity
import com.valrenor.shopsave.activity.mine.OrderSearchActivity
import com.valrenor.shopsave.activity.mine.income.Income2Activity
import com.valrenor.shopsave.activity.mine.income.RewardDetailsActivity
import com.valrenor.shopsave.activity.mine.setting.SettingActivity
import com.valrenor.shopsave.activity.mine.team.TeamSearchActivity
import com.valrenor.shopsave.activity.mine.wallet.BankCardListActivity
import com.valrenor.shopsave.activity.mine.wallet.SearchBankCardListActivity
import com.valrenor.shopsave.activity.product.CouponActivity
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.activity.self.OrderConfirmActivity
import com.valrenor.shopsave.activity.self.address.AddAddressActivity
import com.valrenor.shopsave.activity.self.address.AddressListActivity
import com.valrenor.shopsave.activity.self.mine.SelfBrowsingHistoryActivity
import com.valrenor.shopsave.activity.self.mine.SelfCouponActivity
import com.valrenor.shopsave.activity.self.order.PayStatusActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.base.BaseApplication
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Objects
import app.log.DebugLog
import com.google.android.gms.tasks.OnFailureListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

/**
 * Forwards refresh-layout, retry and failure callbacks to the activity selected by [kind].
 */
class ActivityCallback private constructor(
    val kind: Int,
    val target: Any
) : OnLoadMoreListener,
    LoadingFrameLayout2.ErrorClickListener, LoadingFrameLayout.ErrorClickListener,
    OnFailureListener {

    /**
     * Runs when the refresh layout reaches its end. Each branch reads paging state such as page,
     * pageIndex or pageNo and pageSize from the activity at call time, so those fields must
     * already hold the page to fetch.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        when (kind) {
            // Kinds 10, 12, 13, 14, 19, 24 to 26 and 28 have no branch here and
            // fall to else.
            0 -> (target as DealCommentActivity).requestComments()
            2 -> {
                val activity = target as HomeSearchActivity
                activity.search(false)
            }

            11 -> {
                val activity = target as OrderSearchActivity
                activity.loadOrders(false)
            }

            16 -> {
                val activity = target as TeamSearchActivity
                activity.requestPage(0)
            }

            17 -> {
                val activity = target as BankCardListActivity
                // Passes the activity's current page, pageSize and searchType to the presenter,
                // with an empty string as the last argument.
                activity.presenter.fetchSingleFieldList(activity.page, activity.pageSize, activity.searchType, "")
            }

            18 -> {
                val activity = target as SearchBankCardListActivity
                activity.search()
            }

            21 -> {
                val activity = target as ProductDetailsActivity
                val pageIndex = activity.pageIndex
                // Only pages up to 2 are requested. For example, pageIndex 2 still loads, while
                // pageIndex 3 takes the else branch and turns load-more off, so recommendations
                // end after that page.
                if (pageIndex <= 2) activity.recommendPresenter.loadRecommendProducts(activity.productId, pageIndex, "")
                else {
                    // No more pages: stop the refresh layout from loading further
                    activity.findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
                    // Turning off both manual and automatic load-more keeps the layout from
                    // calling onLoadMore again for this activity; finishLoadMore first closes the
                    // load that triggered this call.
                    activity.findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
                    activity.findViewById<SmartRefreshLayout>(R.id.srfl).setEnableAutoLoadMore(false)
                }
            }

            27 -> {
                val activity = target as SelfBrowsingHistoryActivity
                activity.presenter.loadBrowsingHistory(activity.pageIndex, activity.pageSize)
            }

            else -> {
                // Kind 29, set by the PayStatusActivity constructor, is the kind this branch is
                // written for. The first argument is fixed at 1.
                val activity = target as PayStatusActivity
                activity.recommendPresenter.getSelfProductList(1, activity.pageNo, activity.pageSize)
            }
        }
    }

    /**
     * Retry or reload tap on a loading layout. These kinds are disjoint from the ones handled by
     * onLoadMore, so each activity is wired to one callback path.
     */
    override fun onErrorClick() {
        // Kind 28 reaches SelfCouponActivity through the else branch.
        when (kind) {
            // Passes true here, while the load-more path for OrderSearchActivity passes false to
            // its own loadOrders.
            10 -> (target as OrderActivity).loadOrders(true)
            12 -> (target as Income2Activity).loadUserAmount()
            13 -> (target as RewardDetailsActivity).requestData()
            19 -> {
                val activity = target as CouponActivity
                // Repeats the coupon query with the activity's current page, category, brand and
                // sort type, so a retry sends the same filters as the request that failed.
                activity.presenter.getCouponProductList(activity.pageIndex, activity.pageSize, activity.categoryId, activity.brandId, activity.sortType)
            }

            24 -> (target as OrderConfirmActivity).loadOrder()
            25 -> {
                val activity = target as AddAddressActivity
                // Only this branch switches the layout to its loading view itself, before loadShip
                // fetches the shipping detail for shipId.
                activity.findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
                activity.detailPresenter.loadShip(activity.shipId)
            }

            26 -> (target as AddressListActivity).listPresenter.loadShipList()
            else -> (target as SelfCouponActivity).loadCoupons()
        }
    }

    override fun onFailure(exception: Exception) {
        // Only SettingActivity, kind 14, is written for here. The failure is only logged, and only
        // when DebugLog.loggingEnabled is set.
        val activity: BaseActivity = target as SettingActivity
        // Throws NullPointerException when the application instance is unset, before anything is
        // logged.
        Objects.requireNonNull(BaseApplication.INSTANCE)
        val tag = activity.logTag
        if (DebugLog.loggingEnabled) {
            Log.e(tag, "GP 手动更新失败", exception)
        }
    }

    /**
     * Kinds are not contiguous. No constructor produces 1, 3 to 9, 15, 20, 22 or 23, and the
     * primary constructor is private, so those kinds cannot occur.
     */
    constructor(activity: DealCommentActivity) : this(0, activity)

    constructor(activity: HomeSearchActivity) : this(2, activity)

    constructor(activity: OrderActivity) : this(10, activity)

    constructor(activity: OrderSearchActivity) : this(11, activity)

    constructor(activity: Income2Activity) : this(12, activity)

    constructor(activity: RewardDetailsActivity) : this(13, activity)

    constructor(activity: SettingActivity) : this(14, activity)

    constructor(activity: TeamSearchActivity) : this(16, activity)

    constructor(activity: BankCardListActivity) : this(17, activity)

    constructor(activity: SearchBankCardListActivity) : this(18, activity)

    constructor(activity: CouponActivity) : this(19, activity)

    constructor(activity: ProductDetailsActivity) : this(21, activity)

    constructor(activity: OrderConfirmActivity) : this(24, activity)

    constructor(activity: AddAddressActivity) : this(25, activity)

    constructor(activity: AddressListActivity) : this(26, activity)

    constructor(activity: SelfBrowsingHistoryActivity) : this(27, activity)

    constructor(activity: SelfCouponActivity) : this(28, activity)

    constructor(activity: PayStatusActivity) : this(29, activity)
}
