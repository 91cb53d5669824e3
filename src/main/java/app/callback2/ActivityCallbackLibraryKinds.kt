/*
 * Sends load-more and retry events from list screens back to the loader of the screen that raised
 * them. The integer kind, fixed by the constructor, decides which screen that is. Each public
 * constructor pairs one activity type with one kind number, and the private primary constructor
 * stores both. The overridden callbacks cast target back to the activity that kind implies and
 * call its presenter with the paging fields the activity holds at that moment. n covers kinds 1,
 * 4, 6, 9, 15 and 20. k covers the chat screen. onErrorClick covers kinds 5, 7, 8, 22 and 23.
 */
package app.callback2

import android.util.Log
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.deal.DealCommentActivity
import com.valrenor.shopsave.activity.home.GiftActivity
import com.valrenor.shopsave.activity.home.HomeSearchActivity
import com.valrenor.shopsave.activity.message.ChatActivity
import com.valrenor.shopsave.activity.message.MsgActivity
import com.valrenor.shopsave.activity.message.MsgIncomeActivity
import com.valrenor.shopsave.activity.message.MsgSelfOrderActivity
import com.valrenor.shopsave.activity.message.MsgTeamActivity
import com.valrenor.shopsave.activity.mine.BillActivity
import com.valrenor.shopsave.activity.mine.BrowsingHistoryActivity
import com.valrenor.shopsave.activity.mine.OrderActivity
import com.valrenor.shopsave.activity.mine.OrderSearchActivity
import com.valrenor.shopsave.activity.mine.income.Income2Activity
import com.valrenor.shopsave.activity.mine.income.RewardDetailsActivity
import com.valrenor.shopsave.activity.mine.setting.SettingActivity
import com.valrenor.shopsave.activity.mine.team.TeamRewardActivity
import com.valrenor.shopsave.activity.mine.team.TeamSearchActivity
import com.valrenor.shopsave.activity.mine.wallet.BankCardListActivity
import com.valrenor.shopsave.activity.mine.wallet.SearchBankCardListActivity
import com.valrenor.shopsave.activity.product.CouponActivity
import com.valrenor.shopsave.activity.product.OneCategoryActivity
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.activity.product.ProductGiftActivity
import com.valrenor.shopsave.activity.self.NewUserActivity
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
import logging.LogConfig
import td.a_2
import wh.f_2
import yh.e_2
import yh.g_2

/**
 * The kinds of [ActivityCallback] that nothing in the app constructs, moved here with their lines as
 * they stood: the load-more, refresh and retry callbacks of screens that now set up their own
 * (GiftActivity 1, ChatActivity 3, MsgActivity 4, MsgIncomeActivity 5, MsgSelfOrderActivity 6,
 * MsgTeamActivity 7, BillActivity 8, BrowsingHistoryActivity 9, TeamRewardActivity 15,
 * OneCategoryActivity 20, ProductGiftActivity 22, NewUserActivity 23). Not compiled
 * (build/not-compiled.txt).
 */
class ActivityCallbackLibraryKinds private constructor(
    val kind: Int,
    val target: Any
) : e_2, g_2,
    LoadingFrameLayout2.OnRetryListener, LoadingFrameLayout.OnReloadListener,
    a_2 {

    /**
     * Dispatches on kind. A kind with no branch here, such as 5 or 23, falls through the when and
     * does nothing. Each branch reads the page counters from the activity at call time, so the
     * page requested is whatever the activity holds then.
     */
    override fun n(refreshLayout: f_2) {
        when (kind) {
            1 -> {
                val activity = target as GiftActivity
                // Kind 1 is set only by the GiftActivity constructor, so this cast matches the
                // type that was stored.
                activity.presenter.getGiftList(activity.pageIndex, activity.pageSize)
            }
            4 -> {
                val activity = target as MsgActivity
                activity.announcementPresenter.getProfitMsgList(activity.pageIndex, activity.pageSize)
            }

            6 -> {
                val activity = target as MsgSelfOrderActivity
                activity.presenter.getSelfOrderMsgList(activity.pageNo, activity.pageSize)
            }

            9 -> {
                val activity = target as BrowsingHistoryActivity
                activity.mBrowseHistoryPersenter.loadBrowsingHistory(activity.pageNum, activity.pageSize)
            }

            15 -> {
                val activity = target as TeamRewardActivity
                // Passes false, while the retry listener for the same activity in
                // ActivityListenerLibraryKinds passes true.
                activity.loadRewards(false)
            }

            20 -> {
                val activity = target as OneCategoryActivity
                // Sends the page along with the sort and filter fields the activity currently
                // holds, in the order the presenter takes them.
                activity.presenter.getProductList(
                    activity.categoryId,
                    activity.page,
                    activity.pageSize,
                    activity.sortField,
                    activity.sortOrder,
                    activity.filterType
                )
            }

        }
    }

    /**
     * Does not check kind: target is always cast to ChatActivity, which only the kind-3
     * constructor stores. The request is anchored on lastMsgId together with pageNum and pageSize.
     */
    override fun k(refreshLayout: f_2) {
        val activity = target as ChatActivity
        activity.mPostMsgListPersenter.getMsgList(activity.lastMsgId, activity.pageNum, activity.pageSize)
    }

    /**
     * Retry dispatch for kinds 5, 7, 8, 22 and 23. Every other kind, including those served by n,
     * does nothing here.
     */
    override fun onErrorClick() {
        when (kind) {
            5 -> {
                val activity = target as MsgIncomeActivity
                activity.incomePresenter.getIncomeMsgList(activity.pageIndex, activity.pageSize)
            }

            7 -> {
                val activity = target as MsgTeamActivity
                activity.presenter.getTeamMsgList(activity.pageNo, activity.pageSize)
            }

            8 -> {
                val activity = target as BillActivity
                // BillActivity's reload sends its userId ahead of the page number and size.
                activity.exchangeRecordPresenter.getExchangeRecords(activity.userId, activity.pageNum, activity.pageSize)
            }

            22 -> {
                val activity = target as ProductGiftActivity
                // This retry reloads by productId alone, with no paging arguments.
                activity.shareHelper.getGiftProducts(activity.productId)
            }

            // NewUserActivity reloads through its own loadData rather than through a presenter.
            23 -> (target as NewUserActivity).loadData()
        }
    }

    /**
     * Kind numbers skip values (2, 10 to 14, 16 to 19, 21). Only the numbers these constructors
     * pass can reach the when branches above.
     */
    constructor(activity: GiftActivity) : this(1, activity)

    constructor(activity: ChatActivity) : this(3, activity)

    constructor(activity: MsgActivity) : this(4, activity)

    constructor(activity: MsgIncomeActivity) : this(5, activity)

    constructor(activity: MsgSelfOrderActivity) : this(6, activity)

    constructor(activity: MsgTeamActivity) : this(7, activity)

    constructor(activity: BillActivity) : this(8, activity)

    constructor(activity: BrowsingHistoryActivity) : this(9, activity)

    constructor(activity: TeamRewardActivity) : this(15, activity)

    constructor(activity: OneCategoryActivity) : this(20, activity)

    constructor(activity: ProductGiftActivity) : this(22, activity)

    constructor(activity: NewUserActivity) : this(23, activity)

}
