package app.search.history

import android.view.View
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.login.JsonCallbackAdapter
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import app.account.UserInfoUpdater
import app.shop.request.HotProductRequester
import ru.ok.android.sdk.Odnoklassniki
import ru.ok.android.sdk.OkRequestMode
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * Each public constructor fixes `kind` to match its target's type, so the casts in the `when`
 * branches below succeed for the kind they test. A method only serves the kinds it lists. Its
 * `else` branch casts to one fixed type, so any other kind reaching it fails the cast.
 */
class ActivityActionListener private constructor(private val kind: Int, private val target: Any) : LoadingFrameLayout2.ErrorClickListener, ObservableOnSubscribe<JSONObject>, OnLoadMoreListener, com.bigkoo.pickerview.listener.OnTimeSelectListener, LoadingFrameLayout.ErrorClickListener {

    constructor(target: com.valrenor.shopsave.activity.home.GiftActivity) : this(0, target)
    constructor(target: com.valrenor.shopsave.activity.home.HomeSearchActivity) : this(1, target)
    constructor(target: com.valrenor.shopsave.activity.login.LoginActivity) : this(2, target)
    constructor(target: com.valrenor.shopsave.activity.message.MsgIncomeActivity) : this(3, target)
    constructor(target: com.valrenor.shopsave.activity.message.MsgPromotionalActivity) : this(4, target)
    constructor(target: com.valrenor.shopsave.activity.message.MsgTeamActivity) : this(5, target)
    constructor(target: com.valrenor.shopsave.activity.message.MsgWithDrawActivity) : this(6, target)
    constructor(target: com.valrenor.shopsave.activity.mine.BrowsingHistoryActivity) : this(7, target)
    constructor(target: com.valrenor.shopsave.activity.mine.OrderActivity) : this(8, target)
    constructor(target: com.valrenor.shopsave.activity.mine.OrderSearchActivity) : this(9, target)
    constructor(target: com.valrenor.shopsave.activity.mine.SSCouponActivity) : this(10, target)
    constructor(target: com.valrenor.shopsave.activity.mine.account.UserInfoActivity) : this(11, target)
    constructor(target: com.valrenor.shopsave.activity.mine.income.IncomeDayHistoryActivity) : this(12, target)
    constructor(target: com.valrenor.shopsave.activity.mine.team.TeamRewardActivity) : this(13, target)
    constructor(target: com.valrenor.shopsave.activity.mine.team.TeamSearchActivity) : this(14, target)
    constructor(target: com.valrenor.shopsave.activity.mine.wallet.BankCardListActivity) : this(15, target)
    constructor(target: com.valrenor.shopsave.activity.mine.wallet.SearchBankCardListActivity) : this(16, target)
    constructor(target: com.valrenor.shopsave.activity.product.CouponActivity) : this(17, target)
    constructor(target: com.valrenor.shopsave.activity.product.HotProductActivity) : this(18, target)
    constructor(target: com.valrenor.shopsave.activity.product.SingleBrandActivity) : this(19, target)
    constructor(target: com.valrenor.shopsave.activity.self.FlashSaleActivity) : this(20, target)
    constructor(target: com.valrenor.shopsave.activity.self.SelfChatActivity) : this(21, target)
    constructor(target: com.valrenor.shopsave.activity.self.mine.SelfBrowsingHistoryActivity) : this(22, target)
    constructor(target: com.valrenor.shopsave.activity.self.mine.SelfCollectActivity) : this(23, target)
    constructor(target: com.valrenor.shopsave.activity.self.mine.SelfProListByCouponActivity) : this(24, target)
    constructor(target: com.valrenor.shopsave.activity.self.order.SelfOrderDetailsActivity) : this(25, target)
    constructor(target: com.valrenor.shopsave.activity.self.order.SelfOrderListActivity) : this(26, target)
    constructor(target: com.valrenor.shopsave.activity.self.product2.ReviewsListActivity) : this(27, target)
    constructor(target: com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity) : this(28, target)
    constructor(target: com.valrenor.shopsave.activity.store.AlderelStoreActivity) : this(29, target)

    /**
     * Retry after a load error re-issues the screen's first request with its current paging or
     * filter values. The `else` branch serves kind 29 and always asks the loader for page 1 with
     * 50 items.
     */
    override fun onErrorClick() {
        when (kind) {
            0 -> {
                val activity = target as com.valrenor.shopsave.activity.home.GiftActivity
                activity.presenter.loadGiftWraps(activity.pageIndex, activity.pageSize)
            }
            1 -> {
                val activity = target as com.valrenor.shopsave.activity.home.HomeSearchActivity
                // The loading overlay is hidden before searching again so the retried search shows
                // its own state.
                activity.findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
                activity.search(false)
            }
            4 -> {
                val activity = target as com.valrenor.shopsave.activity.message.MsgPromotionalActivity
                activity.presenter.request(activity.pageIndex, activity.pageSize)
            }
            6 -> {
                val activity = target as com.valrenor.shopsave.activity.message.MsgWithDrawActivity
                activity.presenter.loadWithdrawalMessages(activity.userInfo.userId, activity.pageNo, activity.pageSize)
            }
            7 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.BrowsingHistoryActivity
                activity.mBrowseHistoryPersenter.loadBrowsingHistory(activity.pageNum, activity.pageSize)
            }
            9 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.OrderSearchActivity
                activity.loadOrders(true)
            }
            10 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.SSCouponActivity
                activity.presenter.fetchCouponList(activity.filterType)
            }
            14 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.team.TeamSearchActivity
                activity.requestPage(0)
            }
            15 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.wallet.BankCardListActivity
                // The last argument is passed as an empty string on retry, whatever the screen
                // searched with before.
                activity.presenter.fetchSingleFieldList(activity.page, activity.pageSize, activity.searchType, "")
            }
            16 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.wallet.SearchBankCardListActivity
                activity.search()
            }
            19 -> {
                val activity = target as com.valrenor.shopsave.activity.product.SingleBrandActivity
                // Kind 19 retries both loads: the brand info and the first product page for the
                // same store.
                activity.singleBrandPresenter.loadStoreInfo(activity.storeId)
                activity.productListPresenter.loadStoreProducts(activity.storeId, activity.pageNum, activity.pageSize)
            }
            21 -> {
                val activity = target as com.valrenor.shopsave.activity.self.SelfChatActivity
                activity.mPostMsgListPersenter.loadMessageList(activity.conversationId, activity.pageIndex, activity.pageSize, activity.categoryType)
            }
            22 -> {
                val activity = target as com.valrenor.shopsave.activity.self.mine.SelfBrowsingHistoryActivity
                activity.presenter.loadBrowsingHistory(activity.pageIndex, activity.pageSize)
            }
            25 -> {
                val activity = target as com.valrenor.shopsave.activity.self.order.SelfOrderDetailsActivity
                activity.refreshOrder()
            }
            26 -> {
                val activity = target as com.valrenor.shopsave.activity.self.order.SelfOrderListActivity
                activity.loadOrders(false)
            }
            27 -> {
                val activity = target as com.valrenor.shopsave.activity.self.product2.ReviewsListActivity
                activity.loadReviews()
            }
            else -> {
                val activity = target as com.valrenor.shopsave.activity.store.AlderelStoreActivity
                activity.loader.loadClassifications(1, 50)
            }
        }
    }

    /**
     * This path does not check `kind`. It casts to `LoginActivity`, so it only works on an
     * instance built with that constructor. Every outcome is reported through `callback` exactly
     * once.
     */
    override fun subscribe(rx: ObservableEmitter<JSONObject>) {
        val activity = target as com.valrenor.shopsave.activity.login.LoginActivity
        val jsonProcessor: Odnoklassniki = activity.mOdnoklassniki
        val requestMode = OkRequestMode.DEFAULT
        val callback = JsonCallbackAdapter(rx)
        val str = try {
            // An `IOException` from the request is reported as a failure whose payload is a JSON
            // object with the exception message under "exception".
            jsonProcessor.request("users.getCurrentUser", null, requestMode)
        } catch (e: IOException) {
            val message = e.message
            val json: JSONObject = try {
                JSONObject().put("exception", message)
            } catch (e: JSONException) {
                // If building the error object fails, an empty object is sent so the failure is
                // still reported.
                JSONObject()
            }
            jsonProcessor.notifyFailed(callback, json.toString())
            return
        }
        // A response that is not valid JSON is still treated as success, wrapped as {"result":
        // <raw text>}.
        val obj: JSONObject = try {
            JSONObject(str)
        } catch (e: JSONException) {
            val json: JSONObject = try {
                JSONObject().put("result", str)
            } catch (e: JSONException) {
                JSONObject()
            }
            jsonProcessor.notifySuccess(callback, json)
            return
        }
        // A parsed object with an "error_msg" key is a failure, and only that message string is
        // passed on. Any other object is passed on whole as success.
        val str2 = "error_msg"
        if (obj.has(str2)) {
            jsonProcessor.notifyFailed(callback, obj.optString(str2))
        } else {
            jsonProcessor.notifySuccess(callback, obj)
        }
    }

    /**
     * Pull-to-refresh reloads the list with the screen's current paging and filter values. The
     * `else` branch serves kind 28, the product details screen.
     */
    override fun onLoadMore(it: RefreshLayout) {
        when (kind) {
            3 -> {
                val activity = target as com.valrenor.shopsave.activity.message.MsgIncomeActivity
                activity.incomePresenter.request(activity.pageIndex, activity.pageSize)
            }
            5 -> {
                val activity = target as com.valrenor.shopsave.activity.message.MsgTeamActivity
                activity.presenter.loadTeamMessages(activity.pageNo, activity.pageSize)
            }
            8 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.OrderActivity
                activity.loadOrders(false)
            }
            17 -> {
                val activity = target as com.valrenor.shopsave.activity.product.CouponActivity
                activity.presenter.loadCouponProducts(activity.pageIndex, activity.pageSize, activity.categoryId, activity.brandId, activity.sortType)
            }
            18 -> {
                val activity = target as com.valrenor.shopsave.activity.product.HotProductActivity
                val presenter: HotProductRequester = activity.presenter
                presenter.loadHotProducts(activity.page, activity.pageSize, activity.filterType, activity.sortField, activity.sortOrder, activity.hotSearchType)
            }
            20 -> {
                val activity = target as com.valrenor.shopsave.activity.self.FlashSaleActivity
                activity.loadData()
            }
            23 -> {
                val activity = target as com.valrenor.shopsave.activity.self.mine.SelfCollectActivity
                activity.presenter.loadCollection(activity.pageIndex, activity.pageSize)
            }
            24 -> {
                val activity = target as com.valrenor.shopsave.activity.self.mine.SelfProListByCouponActivity
                activity.loadProducts()
            }
            else -> {
                val activity = target as com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity
                activity.loadProductDetails()
            }
        }
    }

    /**
     * `date` comes from the time picker. Each kind turns it into the form its screen sends.
     */
    override fun onTimeSelect(date: Date?, view: View?) {
        when (kind) {
            11 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.account.UserInfoActivity
                // Birthday-style value with a four-digit year, two-digit month and two-digit day
                // joined by dashes. The pattern has no explicit locale, so the device default is
                // used.
                val time = SimpleDateFormat("yyyy-MM-dd").format(date)
                val presenter: UserInfoUpdater = activity.postUpdateBaseInfoPresenter
                presenter.updateBaseInfo(birthday = time)
            }
            12 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.income.IncomeDayHistoryActivity
                // The request type is set before `requestData` so the request uses it: type 0 maps
                // to 1, anything else maps to 3.
                activity.requestType = if (activity.type == 0) 1 else 3
                activity.requestData(date)
            }
            else -> {
                val activity = target as com.valrenor.shopsave.activity.mine.team.TeamRewardActivity
                // Only year and month are kept, so the team reward list is filtered by whole
                // month.
                val monthValue = SimpleDateFormat("yyyy-MM").format(date)
                activity.setMonthFilter(monthValue)
            }
        }
    }
}
