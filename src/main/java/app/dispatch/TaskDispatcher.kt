/*
 * Routes callbacks from refresh and load-more layouts, rating bars, loading-error views and nested
 * scroll views to the screen the instance was built for. Each public constructor stores the screen
 * as target together with a fixed integer kind. Every multi-screen callback switches on kind and
 * casts target back to that screen's type before calling its loading method. The scroll and rating
 * callbacks skip the kind check and cast straight to the product details and review activities. An
 * instance should only be registered for callbacks that its own screen's branch handles.
 */
package app.dispatch

import app.store.AlderelStoreFragment
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.category.ProductCategoryFragment
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.order.SelfOrderListActivity
import com.valrenor.shopsave.activity.self.product2.AddReviewsActivity
import com.valrenor.shopsave.activity.self.product2.SelfMidPageActivity
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity
import com.valrenor.shopsave.activity.store.AlderelStoreDetailsActivity
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import app.deals.list.DealListFragment
import app.favorite.FavoriteProductFragment
import home.HomeAllFragment
import app.home.HomeTabFragment
import per.wsj.library.AndRatingBar
import app.cart2.CartFragment
import app.cart2.HomeCategoryFragment
import app.cart2.SelfMidPageFragment
import app.cart2.SelfProductFragment
import app.team.TeamListFragment
import wallet.WithdrawalRecordFragment
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import task.TaskHolder
import java.util.concurrent.CountDownLatch

/**
 * The constructor is private so that kind and target are set only through the typed constructors
 * below, which keeps each kind paired with the type its branches cast to.
 */
class TaskDispatcher private constructor(@JvmField val kind: Int, @JvmField val target: Any) :
    OnLoadMoreListener, AndRatingBar.OnRatingChangeListener, LoadingFrameLayout2.ErrorClickListener,
    NestedScrollView.OnScrollChangeListener, OnRefreshListener
{
    // Each constructor's kind number is the key the when branches below match on; a new screen
    // needs a new constructor and a branch in every callback it is registered for.
    constructor(activity: SelfOrderListActivity) : this(0, activity)
    constructor(activity: AddReviewsActivity) : this(1, activity)
    constructor(activity: SelfProductDetailsActivity) : this(3, activity)

    constructor(fragment: HomeTabFragment) : this(5, fragment)
    constructor(fragment: DealListFragment) : this(6, fragment)
    constructor(fragment: ProductCategoryFragment) : this(7, fragment)
    constructor(fragment: HomeCategoryFragment) : this(10, fragment)
    constructor(fragment: SelfMidPageFragment) : this(11, fragment)
    constructor(fragment: SelfProductFragment) : this(12, fragment)
    constructor(fragment: CartFragment) : this(13, fragment)
    constructor(fragment: TeamListFragment) : this(15, fragment)
    constructor(fragment: WithdrawalRecordFragment) : this(16, fragment)

    // Kinds 0, 5, 13 and 16 are matched directly; every other kind falls through and must be 10.
    public override fun onErrorClick() { when(kind) {
        0 -> (target as SelfOrderListActivity).loadOrders(true)
        5 -> { target as HomeTabFragment; target.mHomeTabPersenter.getHomeTabs(1, false) }
        13 -> (target as CartFragment).requestCartList(0)
        16 -> (target as WithdrawalRecordFragment).loadData()
        else -> { target as HomeCategoryFragment; target.categoryPresenter.loadCustomCategories(0) }
    } }

    public override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        target as SelfProductDetailsActivity
        // The banner moves down by scrollY minus a quarter of it, using integer division: scrollY
        // 400 gives 400 - 100 = 300, and scrollY 5 gives 5 - 1 = 4.
        target.findViewById<View>(R.id.banner).translationY = (scrollY - scrollY / 4).toFloat()
        //设置标题栏颜色渐变
        if (scrollY in 0..target.scrollDistance) {
            // From 0 through scrollDistance, both the bar and its backing view stay fully
            // transparent.
            target.findViewById<ConstraintLayout>(R.id.rl_bar).setBackgroundColor(Color.argb(0,    255, 255, 255))
            target.findViewById<View>(R.id.view_rl_bar).setBackgroundColor(Color.argb(0,    245, 245, 245))
        } else if( scrollY <=target.scrollThreshold && target.scrollDistance <= scrollY){
            // Alpha rises linearly up to scrollThreshold: with a threshold of 600, scrollY 300
            // gives 300 * 255 / 600 = 127. This branch only runs for scrollY no greater than the
            // threshold, so alpha stays within 255.
            target.findViewById<ConstraintLayout>(R.id.rl_bar).setBackgroundColor(Color.argb((scrollY * 255) / target.scrollThreshold, 255, 255, 255))
            target.findViewById<View>(R.id.view_rl_bar).setBackgroundColor(Color.argb((scrollY * 255) / target.scrollThreshold, 245, 245, 245))
        } else {
            // Beyond the threshold, both views are drawn fully opaque.
            target.findViewById<ConstraintLayout>(R.id.rl_bar).setBackgroundColor(Color.argb(255,    255, 255, 255))
            target.findViewById<View>(R.id.view_rl_bar).setBackgroundColor(Color.argb(255,    245, 245, 245))
        }
        //按滚动位置切换标题栏和标签状态
        if ((scrollY+target.scrollDistance) in 0 until target.scrollThreshold)
        { target.updateTopIconStyle(1); target.animateGoTop(1)
        }else if( (scrollY+target.scrollDistance) < target.scrollThreshold *2 && target.scrollThreshold <= (scrollY+target.scrollDistance) ){
            // The offset is shifted by scrollDistance. Below one threshold, the icon style and
            // go-top state are both 1. Between one and two thresholds, the style switches to 2
            // while the go-top state stays 1. Past two thresholds, both are 2.
            target.updateTopIconStyle(2); target.animateGoTop(1)
        }else {target.updateTopIconStyle(2); target.animateGoTop(2)}
    }

    public override fun onRefresh(layout: RefreshLayout) { when(kind) {
        6 -> { target as DealListFragment
            // The page number is reset to 1 before loading, so a refresh fetches the first page
            // again.
            target.pageNum = 1
            target.loadDeals(isRefresh = true)
        }
        7 -> { target as ProductCategoryFragment
            // The filters are cleared before the subcategories of the current categoryId are
            // reloaded.
            target.filterHelper.reset()
            target.mGetSubListByParentIdPersenter.loadSubCategories(target.categoryId)
        }
        13 -> (target as CartFragment).requestCartList(0)
    } }

    public override fun onLoadMore(layout: RefreshLayout) { when(kind) {
        // Load-more passes false, whereas the error retry path passes true to the same loadOrders
        // method.
        0 -> (target as SelfOrderListActivity).loadOrders(false)
        11 -> (target as SelfMidPageFragment)
            .mZenlaNoSelfUtil
            .refresh(false)
        12 -> (target as SelfProductFragment)
            .mZenlaNoSelfUtil
            .refresh(false)
        15 -> { target as TeamListFragment
            // The paging and filter state is read from the fragment's own fields at call time.
            target.mGetMyTeamListPersenter.getMyTeamList(
                target.page,
                target.pageSize,
                target.listType,
                target.selectedKey
            )
        }
        else -> { target as WithdrawalRecordFragment
            // Any kind not listed above reaches this branch and is cast as a withdrawal record
            // screen, so only kind 16 works here.
            target.mGetWithdrawalRecordPersenter.fetchWithdrawRecord(target.page, target.pageSize)
        }
    } }

    public override fun onRatingChanged(bar: AndRatingBar, rating: Float, fromUser: Boolean) {
        target as AddReviewsActivity
        var stars = rating.toInt()
        // toInt truncates, so 3.5 shows 3. A value below 1, such as 0.5, is raised to 1 and
        // written back to the bar, so at least one star is always shown.
        if (stars <= 0) { stars = 1
            target.findViewById<AndRatingBar>(R.id.rb).setRating(stars.toFloat())
        }
        // The label shows the whole-star count out of 5, for example "3/5".
        target.findViewById<TextView>(R.id.tv_rb_num).text = (
                    stars.toString() +"/5"
                )
    }
}
