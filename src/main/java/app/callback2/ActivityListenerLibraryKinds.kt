/*
 * Bundles the retry, load-more and date-picker callbacks of many screens into one listener object.
 * The kind stored by its constructor picks the behaviour. Each secondary constructor ties one
 * activity type to a kind number and keeps the activity as host. onErrorClick, n and onTimeSelect
 * then cast host back to that type and call its loader or presenter with the paging, sort or user
 * fields the activity holds at that moment. One instance can be registered as any of the listener
 * types the class declares, but each method acts only for the kinds it has branches for.
 */
package app.callback2

import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.deal.DealCommentActivity
import com.valrenor.shopsave.activity.h5.BaseH5Activity
import com.valrenor.shopsave.activity.message.ChatActivity
import com.valrenor.shopsave.activity.message.MsgActivity
import com.valrenor.shopsave.activity.message.MsgPromotionalActivity
import com.valrenor.shopsave.activity.message.MsgSelfOrderActivity
import com.valrenor.shopsave.activity.message.MsgWithDrawActivity
import com.valrenor.shopsave.activity.mine.BillActivity
import com.valrenor.shopsave.activity.mine.MyCashBackActivity
import com.valrenor.shopsave.activity.mine.OrderActivity
import com.valrenor.shopsave.activity.mine.account.PersonalCenterActivity
import com.valrenor.shopsave.activity.mine.income.IncomeActivity
import com.valrenor.shopsave.activity.mine.income.RewardDetailsActivity
import com.valrenor.shopsave.activity.mine.team.SubordinateInfoActivity
import com.valrenor.shopsave.activity.mine.team.TeamRewardActivity
import com.valrenor.shopsave.activity.mine.wallet.RecentlyWithdrawnActivity
import com.valrenor.shopsave.activity.product.CommodityPoolActivity
import com.valrenor.shopsave.activity.product.HotProductActivity
import com.valrenor.shopsave.activity.product.OneCategoryActivity
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.activity.product.SingleBrandActivity
import com.valrenor.shopsave.activity.self.FlashSaleActivity
import com.valrenor.shopsave.activity.self.NewUserActivity
import com.valrenor.shopsave.activity.self.SelfChatActivity
import com.valrenor.shopsave.activity.self.mine.SelfCollectActivity
import com.valrenor.shopsave.activity.self.mine.SelfProListByCouponActivity
import com.valrenor.shopsave.activity.self.order.PaymentMethodActivity
import com.valrenor.shopsave.activity.self.order.SelfOrderListActivity
import com.valrenor.shopsave.activity.self.product2.ReviewsListActivity
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout3
import java.text.SimpleDateFormat
import java.util.Date
import wh.f_2
import yh.e_2
import yh.g_2

/**
 * The kinds of [ActivityListener] that nothing in the app constructs, moved here with their lines as
 * they stood: the retry, load-more and date-picker callbacks of screens that now set up their own
 * (BaseH5Activity 1, ChatActivity 2, MsgActivity 3, MsgPromotionalActivity 4, MsgSelfOrderActivity 5,
 * MsgWithDrawActivity 6, BillActivity 7, PersonalCenterActivity 10, TeamRewardActivity 14,
 * HotProductActivity 17, OneCategoryActivity 18, FlashSaleActivity 21, NewUserActivity 22,
 * SelfProductDetailsActivity 29). Not compiled (build/not-compiled.txt).
 */
class ActivityListenerLibraryKinds private constructor(
    val kind: Int,
    val host: Any
) : LoadingFrameLayout2.OnEmptyActionListener,
    LoadingFrameLayout.OnRetryListener,
    e_2,
    OnTimeSelectListener,
    NestedScrollView.OnScrollChangeListener,
    g_2, LoadingFrameLayout3.OnReloadListener {
    /**
     * The kind numbers are neither contiguous nor declared in order. The when branches match the
     * number itself, not the order of declaration.
     */
    constructor(activity: HotProductActivity) : this(17, activity)
    constructor(activity: OneCategoryActivity) : this(18, activity)
    constructor(activity: TeamRewardActivity) : this(14, activity)
    constructor(activity: PersonalCenterActivity) : this(10, activity)
    constructor(activity: BaseH5Activity) : this(1, activity)
    constructor(activity: MsgWithDrawActivity) : this(6, activity)
    constructor(activity: MsgPromotionalActivity) : this(4, activity)
    constructor(activity: MsgActivity) : this(3, activity)
    constructor(activity: ChatActivity) : this(2, activity)
    constructor(activity: MsgSelfOrderActivity) : this(5, activity)
    constructor(activity: BillActivity) : this(7, activity)
    constructor(activity: NewUserActivity) : this(22, activity)
    constructor(activity: FlashSaleActivity) : this(21, activity)
    constructor(activity: SelfProductDetailsActivity) : this(29, activity)

    /**
     * Retry dispatch. Kinds 1, 2, 3, 5, 14, 17, 18 and 21 have their own branch. Every other kind
     * reaches the else branch, which treats host as a SelfProductDetailsActivity, the type the
     * kind-29 constructor stores.
     */
    override fun onErrorClick() {
        when (kind) {
            1 -> {
                // The bare cast smart-casts host for the rest of the branch, so the with block can
                // call the activity's members directly. A host of any other type throws
                // ClassCastException at this line.
                host as BaseH5Activity
                with(host) {
                    // The loading layer is hidden first, and then the same WebView reloads its
                    // current page.
                    findViewById<LoadingFrameLayout>(R.id.lfl).hide(true)
                    findViewById<WebView>(R.id.webview).reload()
                }
            }
            2 -> {
                host as ChatActivity
                with(host) {
                    // Resends the chat request from lastMsgId with the current page number and
                    // size.
                    mPostMsgListPersenter.load(
                        lastMsgId,
                        pageNum,
                        pageSize
                    )
                }
            }
            3 -> {
                host as MsgActivity
                with(host) {
                    announcementPresenter.load(pageIndex, pageSize)
                }
            }
            5 -> {
                host as MsgSelfOrderActivity
                with(host) {
                    presenter.load(pageIndex, pageSize)
                }
            }
            // Passes true, while the load-more callback for this activity in
            // ActivityCallbackLibraryKinds passes false.
            14 -> {
                host as TeamRewardActivity
                with(host) {
                    loadRewards(true)
                }
            }
            17 -> {
                host as HotProductActivity
                with(host) {
                    // The retry passes all six query fields the activity holds, hotSearchType
                    // included, so it repeats the request with the current filter and sort state.
                    mGetHotProductListPersenter.loadHotProducts(
                        page, pageSize, filterType, sortField, sortOrder, hotSearchType
                    )
                }
            }
            18 -> {
                host as OneCategoryActivity
                with(host) {
                    // Sends the category id first, then paging, then the sort and filter values,
                    // in the order this presenter method takes them.
                    presenter.loadCategory(
                        categoryId, page, pageSize,
                        sortField, sortOrder, filterType
                    )
                }
            }
            21 -> {
                host as FlashSaleActivity
                with(host) {
                    loadData()
                }
            }
            else -> {
                host as SelfProductDetailsActivity
                with(host) {
                    // pageNum is reset to 1 before the load, so a retry starts the paged content
                    // from the first page instead of continuing from where it stopped.
                    pageNum = 1
                    loadProductDetails()
                }
            }
        }
    }

    /**
     * The when has only an else branch, so every kind treats host as the PersonalCenterActivity
     * stored by the kind-10 constructor.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        when (kind) {
            else -> {
                host as PersonalCenterActivity
                with(host) {
                    // SimpleDateFormat uses the default locale and time zone. Month and day are
                    // zero-padded to two digits, so a four-digit year gives a ten-character
                    // string, which is sent as the new base-info value.
                    val singleDate = SimpleDateFormat("yyyy-MM-dd").format(date)
                    updateInfoPresenter.updateBaseInfo(singleDate)
                }
            }
        }

    }

    /**
     * Load-more dispatch for kinds 4, 6, 7 and 22. Any other kind does nothing here.
     */
    override fun n(refreshLayout: f_2) {
        when (kind) {
            4 -> {
                host as MsgPromotionalActivity
                with(host) {
                    promotionPresenter.load(pageIndex, pageSize)
                }
            }
            6 -> {
                host as MsgWithDrawActivity
                with(host) {
                    // The user id comes from the activity's userInfo and is passed before the
                    // paging pair.
                    presenter.load(userInfo.userId, pageNum, pageSize)
                }
            }
            7 -> {
                host as BillActivity
                with(host) {
                    // Here the userId goes after the page number and size, unlike the withdraw
                    // screen above, where the id comes first.
                    exchangeRecordPresenter.load(pageNum, pageSize, userId)
                }
            }
            22 -> {
                host as NewUserActivity
                with(host) {
                    // NewUserActivity uses the same loadData for load-more as for its retry in
                    // ActivityCallbackLibraryKinds.
                    loadData()
                }
            }
        }
    }
}
