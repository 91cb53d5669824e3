/*
 * Routes retry, refresh and date-picker callbacks back into a screen. The screen is chosen by the
 * integer kind that each public constructor fixes next to its target. The private constructor
 * stores the target as Any. Each callback casts it back to the activity type for its kind, then
 * calls that screen's presenter or loader with the screen's own paging and filter fields. One
 * instance implements every listener interface, but each method branches on its own set of kinds,
 * so the kind fixed at construction must suit the callback the instance is registered for.
 */
package app.search.history

import android.view.View
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.login.JsonCallbackAdapter
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import app.account.UserInfoUpdater
import app.shop.request.HotProductRequester
import social.OkRequestClient
import ru.ok.android.sdk.OkRequestMode
import stream.ApiEmitter
import stream.ApiSuccessListener
import refresh.RefreshLayout
import refreshlistener.OnLoadMoreListener
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * The kinds of [ActivityActionListener] that nothing in the app constructs, moved here with their
 * lines as they stood: the retry, load-more and date-picker callbacks of screens that now set up their
 * own (GiftActivity 0, MsgIncomeActivity 3, MsgPromotionalActivity 4, MsgTeamActivity 5,
 * MsgWithDrawActivity 6, BrowsingHistoryActivity 7, UserInfoActivity 11, IncomeDayHistoryActivity 12,
 * TeamRewardActivity 13, HotProductActivity 18, FlashSaleActivity 20, SelfOrderListActivity 26,
 * SelfProductDetailsActivity 28). Not compiled (build/not-compiled.txt).
 */
class ActivityActionListenerLibraryKinds private constructor(private val kind: Int, private val target: Any) : LoadingFrameLayout2.OnRetryListener, ApiSuccessListener, OnLoadMoreListener, com.bigkoo.pickerview.listener.OnTimeSelectListener, LoadingFrameLayout.OnReloadListener {

    /**
     * Each constructor pairs one activity type with a fixed kind code. The when branches below
     * cast target back by that code, so a code and its cast must stay in step.
     */
    constructor(target: com.valrenor.shopsave.activity.home.GiftActivity) : this(0, target)
    constructor(target: com.valrenor.shopsave.activity.message.MsgIncomeActivity) : this(3, target)
    constructor(target: com.valrenor.shopsave.activity.message.MsgPromotionalActivity) : this(4, target)
    constructor(target: com.valrenor.shopsave.activity.message.MsgTeamActivity) : this(5, target)
    constructor(target: com.valrenor.shopsave.activity.message.MsgWithDrawActivity) : this(6, target)
    constructor(target: com.valrenor.shopsave.activity.mine.BrowsingHistoryActivity) : this(7, target)
    constructor(target: com.valrenor.shopsave.activity.mine.account.UserInfoActivity) : this(11, target)
    constructor(target: com.valrenor.shopsave.activity.mine.income.IncomeDayHistoryActivity) : this(12, target)
    constructor(target: com.valrenor.shopsave.activity.mine.team.TeamRewardActivity) : this(13, target)
    constructor(target: com.valrenor.shopsave.activity.product.HotProductActivity) : this(18, target)
    constructor(target: com.valrenor.shopsave.activity.self.FlashSaleActivity) : this(20, target)
    constructor(target: com.valrenor.shopsave.activity.self.order.SelfOrderListActivity) : this(26, target)
    constructor(target: com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity) : this(28, target)

    /**
     * A retry after an error reloads using the screen's stored page index and size. Only kinds 0,
     * 4, 6, 7 and 26 are handled; any other kind does nothing here. For kind 26, loadOrderList is
     * called with false.
     */
    override fun onErrorClick() {
        when (kind) {
            0 -> {
                val activity = target as com.valrenor.shopsave.activity.home.GiftActivity
                activity.presenter.request(activity.pageIndex, activity.pageSize)
            }
            4 -> {
                val activity = target as com.valrenor.shopsave.activity.message.MsgPromotionalActivity
                activity.presenter.request(activity.pageIndex, activity.pageSize)
            }
            6 -> {
                val activity = target as com.valrenor.shopsave.activity.message.MsgWithDrawActivity
                // The withdraw-message request takes the signed-in user's id ahead of the page
                // number and page size.
                activity.presenter.request(activity.getUserInfo().getUserId(), activity.pageNo, activity.pageSize)
            }
            7 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.BrowsingHistoryActivity
                activity.mBrowseHistoryPersenter.request(activity.pageNum, activity.pageSize)
            }
            26 -> {
                val activity = target as com.valrenor.shopsave.activity.self.order.SelfOrderListActivity
                activity.loadOrderList(false)
            }
        }
    }

    /**
     * A refresh reissues the screen's request with its current page fields. Kinds 3, 5, 18 and 20
     * have their own branches. Every other kind falls to the SelfProductDetailsActivity branch,
     * which matches kind 28.
     */
    override fun onRefresh(it: RefreshLayout) {
        when (kind) {
            3 -> {
                val activity = target as com.valrenor.shopsave.activity.message.MsgIncomeActivity
                activity.incomePresenter.request(activity.pageIndex, activity.pageSize)
            }
            5 -> {
                val activity = target as com.valrenor.shopsave.activity.message.MsgTeamActivity
                activity.presenter.request(activity.pageNo, activity.pageSize)
            }
            18 -> {
                val activity = target as com.valrenor.shopsave.activity.product.HotProductActivity
                val presenter: HotProductRequester = activity.mGetHotProductListPersenter
                // The page, page size, filter type, sort field, sort order and hot search type are
                // passed exactly as the activity holds them, so a refresh keeps the active filter
                // and sort.
                presenter.request(activity.page, activity.pageSize, activity.filterType, activity.sortField, activity.sortOrder, activity.hotSearchType)
            }
            20 -> {
                val activity = target as com.valrenor.shopsave.activity.self.FlashSaleActivity
                activity.loadFlashSale()
            }
            else -> {
                val activity = target as com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity
                activity.loadData()
            }
        }
    }

    /**
     * Kinds 11 and 12 have their own branches, and every other kind is handled as
     * TeamRewardActivity, which matches kind 13.
     */
    override fun onTimeSelect(date: Date?, view: View?) {
        when (kind) {
            11 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.account.UserInfoActivity
                // The chosen date is formatted as a four-digit year, two-digit month and two-digit
                // day joined by hyphens, and that text is sent as the updated base info.
                val time = SimpleDateFormat("yyyy-MM-dd").format(date)
                val presenter: UserInfoUpdater = activity.postUpdateBaseInfoPresenter
                presenter.updateBaseInfo(time)
            }
            12 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.income.IncomeDayHistoryActivity
                // requestType becomes 1 when type is 0 and 3 for any other type; for example, type
                // 1 gives 3. It is set before requestData so that the request sees the new value.
                activity.requestType = if (activity.type == 0) 1 else 3
                activity.requestData(date)
            }
            else -> {
                val activity = target as com.valrenor.shopsave.activity.mine.team.TeamRewardActivity
                // Only the year and month are kept, so every day in the same month yields the same
                // filter value.
                val monthValue = SimpleDateFormat("yyyy-MM").format(date)
                activity.setMonthFilter(monthValue)
            }
        }
    }
}
