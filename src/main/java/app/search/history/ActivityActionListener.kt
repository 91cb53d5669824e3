/*
 * Routes retry, load-more and one Rx subscription callback to the screen that created the
 * listener. Each public constructor records a numeric kind code for its activity type. Each
 * callback switches on that code, casts the stored target back to that type and calls the screen's
 * own reload or search method. The error-click handler serves both loading-layout listener
 * interfaces, onLoadMore serves the refresh layout, and subscribe fetches the current
 * Odnoklassniki user for the login screen. The code given to the private constructor must match
 * the target's real type, or the cast in the matching branch throws ClassCastException.
 */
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
 * The kind codes are not consecutive (1, 2, 8, 9, … 29), so a new screen needs its own unused
 * code, a new public constructor and a branch in every callback that should react to it.
 */
class ActivityActionListener private constructor(private val kind: Int, private val target: Any) : LoadingFrameLayout2.ErrorClickListener, ObservableOnSubscribe<JSONObject>, OnLoadMoreListener, LoadingFrameLayout.ErrorClickListener {

    constructor(target: com.valrenor.shopsave.activity.home.HomeSearchActivity) : this(1, target)
    constructor(target: com.valrenor.shopsave.activity.login.LoginActivity) : this(2, target)
    constructor(target: com.valrenor.shopsave.activity.mine.OrderActivity) : this(8, target)
    constructor(target: com.valrenor.shopsave.activity.mine.OrderSearchActivity) : this(9, target)
    constructor(target: com.valrenor.shopsave.activity.mine.SSCouponActivity) : this(10, target)
    constructor(target: com.valrenor.shopsave.activity.mine.team.TeamSearchActivity) : this(14, target)
    constructor(target: com.valrenor.shopsave.activity.mine.wallet.BankCardListActivity) : this(15, target)
    constructor(target: com.valrenor.shopsave.activity.mine.wallet.SearchBankCardListActivity) : this(16, target)
    constructor(target: com.valrenor.shopsave.activity.product.CouponActivity) : this(17, target)
    constructor(target: com.valrenor.shopsave.activity.product.SingleBrandActivity) : this(19, target)
    constructor(target: com.valrenor.shopsave.activity.self.SelfChatActivity) : this(21, target)
    constructor(target: com.valrenor.shopsave.activity.self.mine.SelfBrowsingHistoryActivity) : this(22, target)
    constructor(target: com.valrenor.shopsave.activity.self.mine.SelfCollectActivity) : this(23, target)
    constructor(target: com.valrenor.shopsave.activity.self.mine.SelfProListByCouponActivity) : this(24, target)
    constructor(target: com.valrenor.shopsave.activity.self.order.SelfOrderDetailsActivity) : this(25, target)
    constructor(target: com.valrenor.shopsave.activity.self.product2.ReviewsListActivity) : this(27, target)
    constructor(target: com.valrenor.shopsave.activity.store.AlderelStoreActivity) : this(29, target)

    /**
     * Called when the user taps the error view of either loading layout type. The matching branch
     * asks the screen to run its data request again.
     */
    override fun onErrorClick() {
        when (kind) {
            1 -> {
                val activity = target as com.valrenor.shopsave.activity.home.HomeSearchActivity
                // The loading overlay is hidden before the search restarts, so the retry starts
                // from a cleared error state rather than from the error view.
                activity.findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
                activity.search(false)
            }
            9 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.OrderSearchActivity
                activity.loadOrders(true)
            }
            10 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.SSCouponActivity
                // The refetch passes the screen's current filterType, so a retry keeps the filter
                // the user had selected.
                activity.presenter.fetchCouponList(activity.filterType)
            }
            14 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.team.TeamSearchActivity
                activity.requestPage(0)
            }
            15 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.wallet.BankCardListActivity
                // The screen's current page, pageSize and searchType are reused, so the retry
                // requests the same page that failed rather than starting over.
                activity.presenter.fetchSingleFieldList(activity.page, activity.pageSize, activity.searchType, "")
            }
            16 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.wallet.SearchBankCardListActivity
                activity.search()
            }
            19 -> {
                val activity = target as com.valrenor.shopsave.activity.product.SingleBrandActivity
                // Two separate requests are made: the store header first, then the product page at
                // the current pageNum and pageSize.
                activity.singleBrandPresenter.loadStoreInfo(activity.storeId)
                activity.productListPresenter.loadStoreProducts(activity.storeId, activity.pageNum, activity.pageSize)
            }
            21 -> {
                val activity = target as com.valrenor.shopsave.activity.self.SelfChatActivity
                // The current conversation, page position and category are passed through
                // unchanged, so the retry repeats the failed request.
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
            27 -> {
                val activity = target as com.valrenor.shopsave.activity.self.product2.ReviewsListActivity
                activity.loadReviews()
            }
            else -> {
                // The else branch handles the AlderelStoreActivity target (kind 29).
                val activity = target as com.valrenor.shopsave.activity.store.AlderelStoreActivity
                activity.loader.loadClassifications(1, 50)
            }
        }
    }

    /**
     * Runs when the Observable is subscribed and is reached only through the LoginActivity
     * constructor, since it casts the target unconditionally. Each outcome goes through the SDK's
     * notify methods with a JsonCallbackAdapter built on the emitter.
     */
    override fun subscribe(rx: ObservableEmitter<JSONObject>) {
        val activity = target as com.valrenor.shopsave.activity.login.LoginActivity
        val odnoklassniki: Odnoklassniki = activity.mOdnoklassniki
        val requestMode = OkRequestMode.DEFAULT
        val callback = JsonCallbackAdapter(rx)
        val response = try {
            // The request returns the raw response string or throws IOException. On IOException,
            // the exception message is wrapped as {"exception": message} and reported as a
            // failure.
            odnoklassniki.request("users.getCurrentUser", null, requestMode)
        } catch (e: IOException) {
            val message = e.message
            val json: JSONObject = try {
                // If building this small object itself throws JSONException, an empty object is
                // sent instead.
                JSONObject().put("exception", message)
            } catch (e: JSONException) {
                JSONObject()
            }
            odnoklassniki.notifyFailed(callback, json.toString())
            return
        }
        val result: JSONObject = try {
            // A response that is not a JSON object still counts as success. For example, the text
            // true becomes {"result":"true"}.
            JSONObject(response)
        } catch (e: JSONException) {
            val json: JSONObject = try {
                JSONObject().put("result", response)
            } catch (e: JSONException) {
                JSONObject()
            }
            odnoklassniki.notifySuccess(callback, json)
            return
        }
        // A parsed object with an error_msg key is reported as a failure carrying only that
        // message text. Any other object is passed on whole as the success result.
        val errorKey = "error_msg"
        if (result.has(errorKey)) {
            odnoklassniki.notifyFailed(callback, result.optString(errorKey))
        } else {
            odnoklassniki.notifySuccess(callback, result)
        }
    }

    /**
     * Load-more reloads the list with the screen's current paging and filter values.
     */
    override fun onLoadMore(it: RefreshLayout) {
        // Only kinds 8, 17, 23 and 24 react to load-more. For any other kind this call does
        // nothing.
        when (kind) {
            8 -> {
                val activity = target as com.valrenor.shopsave.activity.mine.OrderActivity
                activity.loadOrders(false)
            }
            17 -> {
                val activity = target as com.valrenor.shopsave.activity.product.CouponActivity
                // The screen's current paging, category, brand and sort values are sent, so the
                // next page matches the active filters.
                activity.presenter.getCouponProductList(activity.pageIndex, activity.pageSize, activity.categoryId, activity.brandId, activity.sortType)
            }
            23 -> {
                val activity = target as com.valrenor.shopsave.activity.self.mine.SelfCollectActivity
                activity.presenter.loadCollection(activity.pageIndex, activity.pageSize)
            }
            24 -> {
                val activity = target as com.valrenor.shopsave.activity.self.mine.SelfProListByCouponActivity
                activity.loadProducts()
            }
        }
    }
}
