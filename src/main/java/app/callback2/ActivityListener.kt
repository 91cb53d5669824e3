/*
 * Routes callbacks from loading views, refresh layouts, a time picker and a nested scroll view
 * back into the activity that created the listener. Each public constructor takes one activity
 * type and fixes an integer kind. Every callback except onScrollChange branches on that kind,
 * casts host to the matching activity and calls its loader or presenter inside with(host). A
 * callback may only be wired to a host whose kind it handles: unmatched kinds either do nothing or
 * hit a cast that throws ClassCastException.
 */
package app.callback2

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.deal.DealCommentActivity
import com.valrenor.shopsave.activity.mine.MyCashBackActivity
import com.valrenor.shopsave.activity.mine.OrderActivity
import com.valrenor.shopsave.activity.mine.income.IncomeActivity
import com.valrenor.shopsave.activity.mine.income.RewardDetailsActivity
import com.valrenor.shopsave.activity.mine.team.SubordinateInfoActivity
import com.valrenor.shopsave.activity.mine.wallet.RecentlyWithdrawnActivity
import com.valrenor.shopsave.activity.product.CommodityPoolActivity
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.activity.product.SingleBrandActivity
import com.valrenor.shopsave.activity.self.SelfChatActivity
import com.valrenor.shopsave.activity.self.mine.SelfCollectActivity
import com.valrenor.shopsave.activity.self.mine.SelfProListByCouponActivity
import com.valrenor.shopsave.activity.self.order.PaymentMethodActivity
import com.valrenor.shopsave.activity.self.order.SelfOrderListActivity
import com.valrenor.shopsave.activity.self.product2.ReviewsListActivity
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout3
import java.text.SimpleDateFormat
import java.util.Date
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Shared callback; [kind] selects which host activity [host] is and what the callback does there.
 */
class ActivityListener private constructor(
    val kind: Int,
    val host: Any
) : LoadingFrameLayout2.ErrorClickListener,
    LoadingFrameLayout.ErrorClickListener,
    OnLoadMoreListener,
    OnTimeSelectListener,
    NestedScrollView.OnScrollChangeListener,
    OnRefreshListener, LoadingFrameLayout3.ShimmerErrorClickListener {
    /**
     * Each constructor pairs one host type with a fixed kind. ProductDetailsActivity gets 19,
     * which no when branch tests, so it only gets work through onScrollChange.
     */
    constructor(activity: ProductDetailsActivity) : this(19, activity)
    constructor(activity: CommodityPoolActivity) : this(16, activity)
    constructor(activity: SingleBrandActivity) : this(20, activity)
    constructor(activity: OrderActivity) : this(9, activity)
    constructor(activity: SubordinateInfoActivity) : this(13, activity)
    constructor(activity: RewardDetailsActivity) : this(12, activity)
    constructor(activity: IncomeActivity) : this(11, activity)
    constructor(activity: MyCashBackActivity) : this(8, activity)
    constructor(activity: RecentlyWithdrawnActivity) : this(15, activity)
    constructor(activity: SelfChatActivity) : this(23, activity)
    constructor(activity: SelfOrderListActivity) : this(27, activity)
    constructor(activity: SelfCollectActivity) : this(24, activity)
    constructor(activity: DealCommentActivity) : this(0, activity)
    constructor(activity: PaymentMethodActivity) : this(26, activity)
    constructor(activity: ReviewsListActivity) : this(28, activity)
    constructor(activity: SelfProListByCouponActivity) : this(25, activity)


    /**
     * Only kind 23 is handled explicitly, and every other kind is cast to SelfOrderListActivity.
     * So only those two hosts may register this as the OnRefreshListener.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        when (kind) {
            23 -> {
                host as SelfChatActivity
                with(host) {
                    // Reloads the message list with the host's current conversationId, pageIndex,
                    // pageSize and categoryType, all left unchanged here.
                    mPostMsgListPersenter.loadMessageList(
                        conversationId,
                        pageIndex,
                        pageSize,
                        categoryType
                    )
                }
            }
            else -> {
                host as SelfOrderListActivity
                with(host) {
                    // Resetting pageNum to 1 before loadOrders(false) makes a pull-to-refresh
                    // restart from the first page rather than the page reached by earlier loading.
                    pageNum = 1
                    loadOrders(false)
                }
            }
        }
    }

    /**
     * kind is never checked here and host is always cast to ProductDetailsActivity, so only that
     * host may register this as its scroll listener.
     */
    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        host as ProductDetailsActivity
        with(host) {
            // Any scroll movement hides the floating more menu if it is showing.
            if (findViewById<LinearLayout>(R.id.ll_float_more).visibility == View.VISIBLE) findViewById<LinearLayout>(
                R.id.ll_float_more
            ).visibility = View.GONE
            // Fades the title bar in with scrolling. It stays transparent up to scrollOffset,
            // including scrollY equal to scrollOffset. It is opaque past fixedSizePx.
            when {
                scrollY in 0..scrollOffset -> {
                    with(findViewById<ConstraintLayout>(R.id.rl_bar)) {
                        setBackgroundColor(Color.argb(0, 255, 255, 255))
                    }
                }
                // Alpha grows linearly with scrollY. Multiplying before dividing keeps integer
                // precision: with fixedSizePx 400 and scrollY 200, 255*200/400 gives 127.
                scrollY <= fixedSizePx && scrollOffset <= scrollY -> findViewById<ConstraintLayout>(
                    R.id.rl_bar
                ).setBackgroundColor(
                    Color.argb(
                        (255 * scrollY / fixedSizePx), 255, 255,
                        255
                    )
                )
                else -> findViewById<ConstraintLayout>(R.id.rl_bar).setBackgroundColor(Color.argb(255, 255, 255, 255))
            }
            // Tab highlighting follows the scroll only once the host's firstLoad flag is true.
            if (firstLoad) {
                // Adding scrollOffset measures the section boundaries against a point offset by
                // scrollOffset below the raw scroll position.
                val finalScroll = scrollY + scrollOffset
                val locationLine2 = findViewById<View>(R.id.view_line2).top
                val locationLine3 = findViewById<View>(R.id.view_line3).top
                // Thresholds are checked top-down, and each case assumes halfFixedSizePx ≤
                // view_line3.top ≤ view_line2.top. For example, with halfFixedSizePx 300, line3 at
                // 1200, line2 at 2000 and finalScroll 1500, tab 3 is selected. If line3 lay below
                // line2, the tab-3 case could never match.
                when {
                    finalScroll in 0 until halfFixedSizePx -> {
                        setTopTabState(1)
                    }
                    finalScroll < locationLine3 && halfFixedSizePx <= finalScroll -> {
                        setTopTabState(2)
                    }
                    finalScroll < locationLine2 && locationLine3 <= finalScroll -> {
                        setTopTabState(3)
                    }
                    else -> {
                        setTopTabState(4)
                    }
                }
            }
        }
    }

    /**
     * Kinds not listed here have no retry.
     */
    override fun onErrorClick() {
        // Each retry reissues the host's load with the parameters it currently holds, such as
        // userId, poolId, withdrawMethod or orderSn. Nothing else about the host is reset first.
        when (kind) {
            0 -> {
                host as DealCommentActivity
                with(host) {
                    requestComments()
                }
            }
            8 -> {
                host as MyCashBackActivity
                with(host) {
                    presenter.getCashBackList()
                }
            }
            11 -> {
                host as IncomeActivity
                with(host) {
                    presenter.getMyIncome(userId)
                }
            }
            13 -> {
                host as SubordinateInfoActivity
                with(host) {
                    subordinateInfoPresenter.getTeamUserDetail(userId)
                }
            }
            15 -> {
                host as RecentlyWithdrawnActivity
                with(host) {
                    presenter.getAccountList(withdrawMethod)
                }
            }
            16 -> {
                host as CommodityPoolActivity
                with(host) {
                    presenter.loadProductPool(poolId)
                }
            }
            // Repeats the collection request with whatever pageIndex and pageSize the host
            // currently has.
            24 -> {
                host as SelfCollectActivity
                with(host) {
                    presenter.loadCollection(pageIndex, pageSize)
                }
            }
            25 -> {
                host as SelfProListByCouponActivity
                with(host) {
                    loadProducts()
                }
            }
            26 -> {
                host as PaymentMethodActivity
                with(host) {
                    listPresenter.loadPayTypes(orderSn)
                }
            }
        }
    }

    /**
     * Kind 9 is OrderActivity.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        // A selection made under any other kind is ignored.
        when (kind) {
            9 -> {
                host as OrderActivity
                with(host) {
                    // The picked date is formatted as four-digit year, hyphen, two-digit month,
                    // using the default locale and time zone, before it is handed to the host's
                    // label.
                    val month = SimpleDateFormat("yyyy-MM").format(date)
                    setMonthLabel(month)
                }
            }
        }

    }

    /**
     * Only kinds 12 and 20 are explicit, and every other kind is cast to ReviewsListActivity. So
     * only those three hosts may register this as the OnLoadMoreListener.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        when (kind) {
            12 -> {
                host as RewardDetailsActivity
                with(host) {
                    requestData()
                }
            }
            20 -> {
                host as SingleBrandActivity
                with(host) {
                    // Passes the host's current pageNum, which is not advanced here. Moving to the
                    // next page is left to the host.
                    productListPresenter.loadStoreProducts(storeId, pageNum, pageSize)
                }
            }
            else -> {
                host as ReviewsListActivity
                with(host) {
                    loadReviews()
                }
            }
        }
    }
}
