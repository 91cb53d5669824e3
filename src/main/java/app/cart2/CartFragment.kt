/*
 * Runs a shopping-cart screen. It requests the cart list, turns each cart item into an adapter row
 * of type 50, keeps selection and delete state on those rows, and asks the server for totals, item
 * updates, deletions and similar products. Requests go out through ApiServiceFactory and
 * ContextBinder. Their results come back through the view interfaces this fragment implements:
 * showCart, updateTotal, updateSuccess, deleteSuccess and showResemblance. Row actions arrive as
 * IntObjectTag2 EventBus events that are checked against the page `type`. An event for another
 * type only sets pendingRefresh, which makes onResume reload the list. initData creates the
 * presenters, popups and adapter that initListeners, loadData and every callback rely on.
 */
package app.cart2

import org.greenrobot.eventbus.EventBus
import app.home2.HomeAdapter
import app.home2.HomeRvHelper
import analytics.EventLogger
import analytics.FirebaseAnalyticsHelper
import android.animation.LayoutTransition
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseFragment
import app.dispatch.TaskDispatcher
import app.cart.CartDeleteCallback
import app.cart.CartDeleteSession
import app.cart.CartDeleteView
import app.cart.CartListCallback
import app.cart.CartListSession
import app.cart.CartListView
import app.cart.CartTotalCallback
import app.cart.CartTotalSession
import app.cart.CartTotalView
import app.cart.CartUpdateCallback
import app.cart.CartUpdateSession
import app.cart.CartUpdateView
import com.valrenor.shopsave.utils.eventbus.ETag8000Self
import com.valrenor.shopsave.utils.help.CLICK_SINGLE_TIME
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.CART_QUANTITY_ADD
import com.valrenor.shopsave.CART_QUANTITY_EDIT
import com.valrenor.shopsave.CART_QUANTITY_REDUCE
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.OrderConfirmActivity
import com.valrenor.shopsave.bean.CartBean
import com.valrenor.shopsave.bean.CartItemDto
import com.valrenor.shopsave.bean.CartPd
import com.valrenor.shopsave.bean.CartTotalBean
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.HomeModelVo
import com.valrenor.shopsave.bean.SiteSku
import com.valrenor.shopsave.bean.TvColorChangeBean
import com.valrenor.shopsave.bean.UpCartTotalBean
import com.valrenor.shopsave.bean.UpOrderConfirmCartBean
import app.config.AppRuntimeCache
import app.popup.WindowDimmer
import kotlinx.android.synthetic.main.fragment_cart_page2.*
import app.intl.OnSingleClickListener
import app.log.DebugLog
import app.event.IntObjectTag2
import presenter.HomeModelPresenter
import presenter.HomeView
import app.network.ApiServiceFactory
import app.network.GsonProvider
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.popup2.ConfirmDialog
import app.popup2.SelfEditNumberPopup
import app.popup2.SkuPopup
import app.popup2.SkuPopup2
import app.callback2.UiTaskRunnable
import app.click.ContextBinder
import app.request.ShopCartResemblanceCallback
import app.request.ShopCartPresenter
import app.request.ShopCartView
import app.common.CommonUtils
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import image.ImageLoader2

/**
 * Implements each cart session's view interface plus ShopCartView and HomeView, so every network
 * result returns to this one fragment, which then rebuilds rows and the bottom bar.
 */
class CartFragment : BaseFragment(), OnSingleClickListener, CartListView, CartTotalView,
    CartDeleteView, CartUpdateView, ShopCartView, HomeView {

    /**
     * Taken from each non-null cart in showCart. insertFlashSaleBean falls back to it when it is
     * not given a positive end time.
     */
    var flashSaleEndTime: Long = 0
    lateinit var getModelPresenter: HomeModelPresenter
    lateinit var cartListPresenter: CartListSession
    lateinit var cartComputePresenter: CartTotalSession
    lateinit var cartDeletePresenter: CartDeleteSession
    lateinit var cartUpdatePresenter: CartUpdateSession
    lateinit var resemblancePresenter: ShopCartPresenter
    /**
     * True while rows of type 50 are shown in delete state. The fun buttons toggle it.
     * requestCartList and deleteSuccess turn it off, each followed by rebuildListView.
     */
    var editMode = false
    lateinit var homeAdapter: HomeAdapter
    /**
     * Last total from the server, or null. Checkout refuses to continue while it is null, and
     * updateTotalView(null) clears it.
     */
    var cartTotal: CartTotalBean? = null
    lateinit var editNumberPop: SelfEditNumberPopup
    lateinit var changePromoPop: SkuPopup
    /**
     * Recomputed by refreshSelectState. The select-all click flips it before toggleSelect(-1), so
     * the flipped value is written to every type-50 row.
     */
    var allSelected = false
    lateinit var questionPop: ConfirmDialog
    /**
     * Set when an event targets another page type or when REFRESH_CART arrives. onResume consumes
     * it and reloads the full list.
     */
    var pendingRefresh = false
    /**
     * Overwritten from the bundle's "type" in initData. Bundle.getInt yields 0 when the key is
     * missing, so a bundle without it leaves 0 here.
     */
    var type = 2022010401
    lateinit var skuPop: SkuPopup2
    /**
     * In edit mode, holds every row whose type is not 50, plus recommendation rows that arrive in
     * the meantime. Leaving edit mode re-adds them and clears the list.
     */
    var savedBeans = mutableListOf<HomeBean>()
    /**
     * Remembers the last total's currency. When it is empty, the app currency symbol is used for
     * the zeroed totals.
     */
    var currency: String? = ""
    /**
     * Product ids of the latest non-empty cart. A full load sends them as a comma-separated list
     * in the resemblance request.
     */
    val productIds = mutableListOf<Long>()
    /**
     * Running sum of the vertical scroll deltas reported by the list's scroll listener.
     */
    var scrollOffset = 0

    override fun getLayoutId() = R.layout.fragment_cart_page2

    /**
     * In edit mode, any existing 71 and 70 rows are removed and the new pair is queued in
     * savedBeans, so rebuildListView appends it when edit mode ends. Otherwise the pair is
     * appended only when neither type is present, so repeated responses add no duplicates.
     */
    override fun showResemblance(list: List<CartPd>?) {
        // A null or empty list leaves both the adapter and savedBeans unchanged.
        if (list.isNullOrEmpty()) {
            return
        }
        // 编辑模式下先暂存,退出编辑模式时再加入列表
        if (editMode) {
            homeAdapter.removeItemsByType(arrayOf(71, 70))
            savedBeans.add(HomeBean(71))
            savedBeans.add(HomeBean(70, cartRecommendPdList = list))
        } else {
            if (homeAdapter.countItemsOfType(arrayOf(71, 70)) == 0) {
                homeAdapter.addItem(HomeBean(71))
                homeAdapter.addItem(HomeBean(70, cartRecommendPdList = list))
            }
        }
    }

    fun refreshCheckoutState() {
        // Counts type-50 rows with available == 1 and sums their quantities. For example, two such
        // rows with quantities 2 and 3 give the checkout label "label(5)". With no such rows the
        // label has no count.
        var selectedCount = 0
        var selectedNum = 0
        homeAdapter.items.forEach { item ->
            if (item.rvItemType == 50 && item.cartData?.available == 1) {
                selectedNum += item.cartData?.quantity ?: 0
                selectedCount++
            }
        }
        if (selectedNum == 0) {
            tv_checkout.text = getString(R.string.shopping_cart_202102_54)
        } else {
            tv_checkout.text = getString(R.string.shopping_cart_202102_54) + "(" + selectedNum + ")"
        }
        // With no countable rows, both edit toggles and the postage bar are hidden. Otherwise only
        // the toggle for the current mode is made visible, and the other toggle's visibility is
        // left as it was.
        if (selectedCount <= 0) {
            iv_fun1.visibility = View.INVISIBLE
            tv_fun1.visibility = View.INVISIBLE
            rl_postage.visibility = View.GONE
        } else {
            if (editMode) {
                tv_fun1.visibility = View.VISIBLE
            } else {
                iv_fun1.visibility = View.VISIBLE
            }
        }
        // Broadcasts the quantity sum, not the row count, under REFRESH_CART_COUNT.
        EventBus.getDefault().post(IntObjectTag2(ETag8000Self.REFRESH_CART_COUNT, selectedNum))
    }

    /**
     * 刷新已选中项状态
     */
    fun refreshSelectState() {
        // Walks the type-50 rows. For example, 3 of 3 selected sets allSelected, shows the checked
        // icon and labels the button "Delete(3)". 2 of 3 shows the unchecked icon and "Delete(2)".
        // With no rows at all, selectedCount is 0 and the first branch runs.
        var total = 0
        var selectedCount = 0
        for (it in homeAdapter.items) {
            if (it.rvItemType == 50) {
                total++
                if (it.cartData?.isSelect == true) {
                    selectedCount++
                }
            }
        }
        val deleteStr = getString(R.string.delete)
        if (selectedCount == 0) {
            allSelected = false
            iv_choose_all.setImageResource(R.mipmap.icon_itadd_51)
            tv_cart_delete.text = deleteStr
        } else {
            if (selectedCount == total) {
                allSelected = true
                iv_choose_all.setImageResource(R.mipmap.icon_itadd_49)
            } else {
                allSelected = false
                iv_choose_all.setImageResource(R.mipmap.icon_itadd_51)
            }
            tv_cart_delete.text = "$deleteStr($selectedCount)"
        }
    }

    /**
     * Every popup and the adapter referenced here are lateinit fields created in initData, which
     * must already have run.
     */
    override fun initListeners() {
        iv_choose_all.setOnClickListener(this)
        tv_select_all.setOnClickListener(this)
        tv_checkout.setOnClickListener(this)
        iv_fun1.setOnClickListener(this)
        tv_fun1.setOnClickListener(this)
        // Position -1 makes showRemoveDialog collect every selected type-50 row instead of a
        // single one.
        tv_cart_delete.setSingleClickListener(CLICK_SINGLE_TIME) { showRemoveDialog(-1, -1L) }
        // A chosen coupon item is sent to updateCartItem with action 2021110801, which is one of
        // the actions that posts a server update. A null item is only logged.
        changePromoPop.listener = object : SkuPopup.OnItemChosenListener {
            override fun onItemChosen(position: Int, item: CartItemDto?) {
                if (item == null) {
                    DebugLog.logError(TAG, "选择满减的CartItemDto为空")
                    return
                }
                updateCartItem(2021110801, position, item)
            }
        }
        editNumberPop.listener = object : SelfEditNumberPopup.OnNumberConfirmListener {
            override fun onNumberConfirmed(code: Int, position: Int, item: CartItemDto?) {
                item ?: return
                updateCartItem(2021082805, position, item)
            }
        }
        // The chosen skuId is written into the item before the update, so the request carries the
        // new productSkuId.
        skuPop.skuListener = object : SkuPopup2.OnSkuSelectedListener {
            override fun onSkuConfirmed(sku: SiteSku, position: Int, item: CartItemDto) {
                item.productSkuId = sku.skuId
                updateCartItem(2022012101, position, item)
            }
        }
        homeAdapter.listener = object : HomeAdapter.OnItemListener {
            override fun onResult(msg: String) {
                showToast(msg)
            }
        }
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
            }
        })
        // Load-more stays off. Refresh is re-enabled or disabled by rebuildListView according to
        // edit mode.
        srfl.setEnableRefresh(true)
        srfl.setEnableLoadMore(false)
        srfl.setOnRefreshListener(TaskDispatcher(this))
        lfl.setErrorClickListener(TaskDispatcher(this))
    }

    override fun initData(bundle: Bundle?) {
        // "transferField" must be a Map to become the JSONObject params. A failed cast or
        // conversion is logged and leaves params null, which is then passed to the popups, adapter
        // and event logging.
        if (bundle != null) {
            val objParams = bundle.getSerializable("transferField")
            params = if (objParams != null) {
                try {
                    JSONObject(objParams as Map<String, Any>?)
                } catch (e: Exception) {
                    DebugLog.logError("JSONHelp", "Serializable 转 JSONObject 失败")
                    null
                }
            } else {
                null
            }
            type = bundle.getInt("type")
        }
        // Registering here pairs with the unregister in onDestroy. From this point eventBusResult
        // receives IntObjectTag2 events.
        EventBus.getDefault().register(this)
        cartListPresenter = CartListSession(mContext, this)
        cartComputePresenter = CartTotalSession(mContext, this)
        cartDeletePresenter = CartDeleteSession(mContext, this)
        cartUpdatePresenter = CartUpdateSession(mContext, this)
        resemblancePresenter = ShopCartPresenter(mContext, this)
        getModelPresenter = HomeModelPresenter(mContext, this)
        tv_total_key.text = getString(R.string.shopping_cart_all_share) + ":"
        tv_postage_shop_more.text = getString(R.string.shopping_cart_20201221)
        tv_back.text = getString(R.string.shopping_cart_20201208)
        // Both edit toggles start hidden. refreshCheckoutState and rebuildListView reveal the
        // right one later.
        iv_fun1.visibility = View.INVISIBLE
        tv_fun1.visibility = View.INVISIBLE
        // The popups are anchored to srfl. The adapter needs type and params, so it is built after
        // the bundle has been read.
        editNumberPop = SelfEditNumberPopup(mContext, baseActivity, srfl)
        changePromoPop = SkuPopup(baseActivity, mContext, srfl)
        questionPop = ConfirmDialog(baseActivity, srfl)
        skuPop = SkuPopup2(baseActivity, srfl, params)
        homeAdapter = HomeAdapter(mContext, type, params)
        HomeRvHelper.setupStaggeredGrid(rv, homeAdapter, 8f, 8f, 1)
        // editMode is still false here, so this shows the normal-mode bottom bar and enables
        // pull-to-refresh.
        rebuildListView()
    }

    override fun loadData() {
        // Layout transitions are removed before the first load so the initial content does not
        // animate. showCart installs new LayoutTransition objects once data arrives.
        rl_parent.layoutTransition = null
        ll_all_bottom.layoutTransition = null
        ll_total_all.layoutTransition = null
        lfl.showLoading()
        // Mode 0 requests a full rebuild. The totals are zeroed until the list's own total request
        // answers.
        requestCartList(0)
        updateTotalView(null)
        getModelPresenter.getHomeModels(27)
    }

    fun toggleSelect(position: Int) {
        // A real position flips that row's isSelect, for any row that has cartData. Position -1
        // writes allSelected into every type-50 row. Either way, refreshSelectState then
        // recomputes the icon and delete label.
        if (position != -1) {
            val item = homeAdapter.items[position]
            if (item.cartData != null) {
                item.cartData?.isSelect = !(item.cartData?.isSelect ?: false)
                homeAdapter.updateItem(position, item, 0L)
            }
        } else {
            homeAdapter.items.forEachIndexed { index, item ->
                if (item.rvItemType == 50) {
                    item.cartData?.isSelect = allSelected
                    homeAdapter.updateItem(index, item, 0L)
                }
            }
        }
        refreshSelectState()
    }

    /**
     * 刷新在售列表显示模式(正常模式 | 编辑模式)
     */
    fun rebuildListView() {
        // Refresh and scrolling are stopped and the list jumps to the top before its rows are
        // reshuffled.
        srfl.finishRefresh()
        srfl.finishLoadMore()
        rv.stopScroll()
        rv.scrollToPosition(0)
        val isEditMode = editMode
        // Entering edit mode sorts with CartSortAscending and marks each type-50 row with
        // isDeleteStatus. Each other row is copied into savedBeans before removeItemsByType runs
        // with keepInstead = true.
        if (isEditMode) {
            if (homeAdapter.items.size > 1) {
                homeAdapter.items.sortWith(CartSortAscending())
            }
            savedBeans.clear()
            homeAdapter.items.forEachIndexed { _, homeBean ->
                if (homeBean.rvItemType == 50) {
                    homeBean.cartData?.isDeleteStatus = true
                    // Rows with available == 0 start selected. A bulk delete right after entering
                    // edit mode therefore targets them.
                    homeBean.cartData?.isSelect = homeBean.cartData?.available == 0
                } else {
                    savedBeans.add(homeBean)
                }
            }
            homeAdapter.removeItemsByType(arrayOf(50), keepInstead = true)
            homeAdapter.refreshAll(255L)
            refreshSelectState()
        } else {
            // Leaving edit mode sorts with CartSortDescending and replays savedBeans in order. A
            // 49 row goes to the top. A saved 51 row is replaced by a fresh flash-sale row built
            // from flashSaleEndTime, at index 1 if a 49 row exists, else at index 0. Every other
            // row is appended.
            if (homeAdapter.items.size > 1) {
                homeAdapter.items.sortWith(CartSortDescending())
            }
            savedBeans.forEach { item ->
                when (item.rvItemType) {
                    49 -> homeAdapter.insertItem(0, item)
                    51 -> {
                        if (homeAdapter.countItemsOfType(arrayOf(49)) > 0) {
                            insertFlashSaleBean(position = 1)
                        } else {
                            insertFlashSaleBean(position = 0)
                        }
                    }
                    71 -> homeAdapter.addItem(item)
                    else -> homeAdapter.addItem(item)
                }
            }
            // Cleared after the replay so a later exit from edit mode cannot append the same rows
            // again.
            savedBeans.clear()
            homeAdapter.items.forEachIndexed { index, item ->
                if (item.rvItemType == 50) {
                    // isEditMode is false in this branch, so this clears the delete state on each
                    // type-50 row.
                    item.cartData?.isDeleteStatus = isEditMode
                    homeAdapter.updateItem(index, item, 0b11111111L)
                }
            }
        }
        // Edit mode disables pull-to-refresh, hides the totals and postage bar, and shows the
        // delete bar. Normal mode reverses each of these.
        if (editMode) {
            srfl.setEnableRefresh(false)
            rl_postage.visibility = View.GONE
            rl_delete.visibility = View.VISIBLE
            ll_total_all.visibility = View.GONE
            tv_fun1.visibility = View.VISIBLE
            iv_fun1.visibility = View.INVISIBLE
        } else {
            srfl.setEnableRefresh(true)
            rl_postage.visibility = View.VISIBLE
            rl_delete.visibility = View.GONE
            ll_total_all.visibility = View.VISIBLE
            tv_fun1.visibility = View.INVISIBLE
            iv_fun1.visibility = View.VISIBLE
        }
    }

    override fun showCart(cart: CartBean?, mode: Int) {
        // Transitions are enabled only after data arrives, because loadData removed them.
        rl_parent.layoutTransition = LayoutTransition()
        ll_all_bottom.layoutTransition = LayoutTransition()
        ll_total_all.layoutTransition = LayoutTransition()

        val eventContents = ArrayList<Bundle>()
        var totalAmount = 0.0
        // A null cart shows the empty state and drops only the type-50 rows, so any other rows
        // stay.
        if (cart == null) {
            lfl.showEmpty(getString(R.string.shopping_cart_world))
            homeAdapter.removeItemsByType(arrayOf(50))
        } else {
            // Mode 1 replaces only the type-50 rows. Any other mode clears the adapter and
            // rebuilds the country header.
            if (mode == 1) {
                homeAdapter.removeItemsByType(arrayOf(50))
            } else {
                homeAdapter.clearItems()
                // The country becomes a type 49 row only when the page type is 2021121303. The
                // toolbar label gets the country for any type.
                if (!TextUtils.isEmpty(cart.receivingCountry)) {
                    if (type == 2021121303) {
                        homeAdapter.addItem(
                            HomeBean(
                                49,
                                xitemTitle = cart.receivingCountry
                            )
                        )
                    }
                    tv_bar_local.text = cart.receivingCountry
                }
            }
            lfl.hide()
            flashSaleEndTime = cart.flashSaleEndTime
            val cartItemDtoList = cart.cartItemDtoList
            // Each item adds an analytics bundle and adds price × quantity to totalAmount. For
            // example, 9.5 × 2 adds 19.0. productIds is cleared and refilled only on this
            // non-empty path.
            if (!cartItemDtoList.isNullOrEmpty()) {
                productIds.clear()
                val items = mutableListOf<HomeBean>()
                for (item in cartItemDtoList) {
                    val price = item.salePrice
                    val quantity = item.quantity
                    val eventContent = Bundle()
                    eventContent.putString("item_id", item.productId.toString())
                    eventContent.putDouble("price", price)
                    eventContent.putInt("quantity", quantity)
                    eventContents.add(eventContent)
                    totalAmount += price * quantity
                    productIds.add(item.productId)
                    DebugLog.logInfo(TAG, "购物车列表的couponId:${item.couponId}")
                    items.add(HomeBean(50, cartData = item))
                }
                // 有收货国家栏时插入到其后,否则插入到最前
                if (mode == 1) {
                    if (homeAdapter.countItemsOfType(arrayOf(49)) > 0) {
                        // After a partial reload, index 1 keeps the new rows below an existing
                        // country header.
                        homeAdapter.insertAll(1, items)
                    } else {
                        homeAdapter.insertAll(0, items)
                    }
                } else {
                    homeAdapter.addAll(items)
                }
            } else {
                // With no items, a flash-sale row is appended at the end, using the default
                // position -1 and the cart's flashSaleEndTime.
                insertFlashSaleBean()
            }
        }
        // Position -1 with null data means no single changed row. Every available row's stored
        // data is sent for the total.
        collectAndUpdateTotal(-1, null)
        // Similar products are requested only on full loads. Ids are joined with a trailing comma,
        // so [3, 7] becomes "3,7,". With no ids, the selfProductIds key is left out.
        if (mode != 1) {
            val presenter = resemblancePresenter
            val ids: List<Long> = productIds
            val map = LinkedHashMap<String, Any>()
            if (ids.isNotEmpty()) {
                val sb = StringBuilder()
                for (id in ids) {
                    sb.append("$id,")
                }
                if (!TextUtils.isEmpty(sb)) {
                    map["selfProductIds"] = sb.toString()
                }
            }
            val observable = ApiServiceFactory.getService(presenter.context)
                .getCartPdList(CommonUtils.appendQueryParams(presenter.context, "self/product/shopCart/resemblanceNew", map))
            ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
                .subscribe(ShopCartResemblanceCallback(presenter, presenter.context))
        }
        // A successful list load is logged with vL1 = 1. showError logs a failed one with vL1 = 2
        // and the message.
        EventLogger.instance.logEvent(mContext, "self_cart_api_list", mapOf("vL1" to 1), common = params)
        FirebaseAnalyticsHelper.instance.logEvent(
            mContext,
            "view_cart",
            mapOf(
                "currency" to AppRuntimeCache.getInstance().getCurrency(mContext).code,
                "value" to totalAmount,
                "items" to eventContents.toTypedArray()
            )
        )
        srfl.setEnableRefresh(true)
    }

    /**
     * position is the adapter row, -1 for none.
     */
    override fun updateTotal(position: Int, localData: CartItemDto?, bean: CartTotalBean?) {
        // When localData is given, position must index an existing row, whose cartData is replaced
        // before the total is shown. With localData null, only the total view changes.
        if (localData != null) {
            val item = homeAdapter.items[position]
            item.cartData = localData
            homeAdapter.updateItem(position, item, 0L)
        }
        updateTotalView(bean)
    }

    override fun deleteSuccess(selectedPositions: List<Int>, cartIds: List<Long>, message: String?) {
        val items = ArrayList<Bundle>()
        var totalAmount = 0.0
        // For each cartId, the scan starts at index 0 and removes only the first type-50 row with
        // that cartId. Removal shifts the later indices, which is why every id rescans from the
        // start. An id with no matching row removes nothing and adds nothing to the analytics.
        for (id in cartIds) {
            var i = 0
            while (i < homeAdapter.items.size) {
                val bean = homeAdapter.items[i]
                if (bean.rvItemType == 50) {
                    if (bean.cartData != null && bean.cartData?.cartId == id) {
                        val price = bean.cartData?.salePrice ?: 0.0
                        val quantity = bean.cartData?.quantity ?: 0
                        val item = Bundle()
                        item.putString("item_id", bean.cartData?.productId.toString())
                        item.putDouble("price", price)
                        item.putInt("quantity", quantity)
                        items.add(item)
                        totalAmount += price * quantity
                        homeAdapter.removeItem(i)
                        break
                    }
                }
                i++
            }
        }
        // When no type-50 rows remain, a flash-sale row is inserted after the country header or at
        // the top, the totals are zeroed and the select-all icon is reset. Otherwise the totals
        // are requested again from the remaining rows.
        var total = 0
        for (it in homeAdapter.items) {
            if (it.rvItemType == 50) {
                total++
            }
        }
        if (total == 0) {
            if (homeAdapter.countItemsOfType(arrayOf(49)) > 0) {
                insertFlashSaleBean(position = 1)
            } else {
                insertFlashSaleBean(position = 0)
            }
            updateTotalView(null)
            iv_choose_all.setImageResource(R.mipmap.icon_itadd_51)
        } else {
            collectAndUpdateTotal(-1, null)
        }
        // A successful delete always ends edit mode. For page type 2022010401, the change is
        // posted as event 8012 with the new editMode value.
        if (editMode) {
            editMode = false
            rebuildListView()
            if (type == 2022010401) {
                EventBus.getDefault().post(IntObjectTag2(8012, editMode))
            }
        }
        refreshCheckoutState()
        EventLogger.instance.logEvent(mContext, "self_cart_remove", common = params)
        FirebaseAnalyticsHelper.instance.logEvent(
            mContext,
            "remove_from_cart",
            mapOf(
                "currency" to AppRuntimeCache.getInstance().getCurrency(mContext).code,
                "value" to totalAmount,
                "items" to items.toTypedArray()
            )
        )
    }

    override fun onHomeModels(list: MutableList<HomeBean>?, regionType: Int, isMore: Boolean) {
        if (list.isNullOrEmpty()) {
            return
        }
        // The shop-more button is bound to ShopNowClick only when the model list is non-empty. An
        // empty or null result keeps any earlier binding.
        tv_postage_shop_more.setSingleClickListener(block = ShopNowClick(list, this))
    }

    override fun showError(source: String, code: Int, msg: String) {
        // Only list failures swap the page to its error state and are logged. Failures from any
        // other source show a toast.
        if (source == "cart/item/list") {
            lfl.showError(msg)
            EventLogger.instance.logEvent(
                mContext,
                "self_cart_api_list",
                mapOf("vL1" to 2, "vS1" to msg),
                common = params
            )
        } else if (source == "cart/item/update") {
            showToast(msg)
        } else {
            showToast(msg)
        }
    }

    override fun showLoading(source: String, show: Boolean) {
        // The three listed sources never drive the progress overlay. Any source that finishes
        // loading still ends the refresh and load-more spinners.
        if (source != "homePage/getModelVo_V2_0" && source != "cart/item/list" && source != "self/product/shopCart/resemblanceNew") {
            setProgressVisible(show, 1)
        }
        if (!show) {
            srfl.finishRefresh()
            srfl.finishLoadMore()
        }
    }

    /**
     * The ShopCartView and HomeView callbacks reuse the same loading and error handling as the
     * cart sessions.
     */
    override fun onLoading(apiType: String, isLoading: Boolean) = showLoading(apiType, isLoading)

    override fun onError(apiType: String, code: Int, msg: String) = showError(apiType, code, msg)

    override fun updateSuccess(action: Int, index: Int, localData: CartItemDto, message: String?) {
        // index must be a valid adapter row. Add and reduce update that row in place and recompute
        // the totals with the changed item. Any other action reloads only the type-50 rows through
        // requestCartList(1).
        val item = homeAdapter.items[index]
        item.cartData = localData
        when (action) {
            CART_QUANTITY_ADD, CART_QUANTITY_REDUCE -> {
                homeAdapter.updateItem(index, item, 0L)
                collectAndUpdateTotal(index, localData)
            }
            else -> requestCartList(1)
        }
    }

    /**
     * Delivered on the main thread. Each case expects fixed payload types in payload, extra, obj3
     * and obj4. obj4 carries the page type that is compared with type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntObjectTag2) {
        when (eTag.value) {
            // Changes for this page type go through updateCartItem. For another type, only a
            // reload on the next resume is scheduled.
            ETag8000Self.CART_CALCULATE_TOTAL -> {
                val action = eTag.payload as Int
                val position = eTag.extra as Int
                val data = eTag.obj3 as CartItemDto
                if (eTag.obj4 as Int == type) {
                    DebugLog.logInfo(TAG, "允许更改购物车mType:$type type:$action position:$position")
                    updateCartItem(action, position, data)
                } else {
                    DebugLog.logInfo(TAG, "等待刷新 mType:$type type:$action position:$position")
                    pendingRefresh = true
                }
            }
            // Event 8002 opens the single-row delete dialog for this page type.
            8002 -> {
                val position = eTag.payload as Int
                val data = eTag.extra as CartItemDto
                if (eTag.obj4 as Int == type) {
                    showRemoveDialog(position, data.cartId)
                } else {
                    pendingRefresh = true
                }
            }
            // Posted by showRemoveDialog itself during a bulk delete, so this fragment also marks
            // itself for a reload on resume.
            ETag8000Self.REFRESH_CART -> pendingRefresh = true
            // Event 8008 fills and shows the coupon popup only when the item has coupons. The
            // coupon list is replaced, the current couponId is marked as selected, the window is
            // dimmed, and the popup opens at the bottom.
            8008 -> {
                val position = eTag.payload as Int
                val data = eTag.extra as CartItemDto
                if (eTag.obj4 as Int == type) {
                    val pop = changePromoPop
                    if (!data.productCouponVoList.isNullOrEmpty()) {
                        pop.position = position
                        pop.data = data
                        val requestManager = Glide.with(pop.context)
                        ImageLoader2.load(data.proImg, pop.context, requestManager, R.drawable.default_product_image)
                            .error(R.drawable.default_product_image)
                            .override(
                                AppRuntimeCache.getInstance().getPixelsForDp(pop.context, 46f),
                                AppRuntimeCache.getInstance().getPixelsForDp(pop.context, 61f)
                            )
                            .into(pop.imageView)
                        pop.titleView.text = data.title
                        pop.priceView.text = data.currency + data.formatSalePrice
                        pop.couponAdapter.selectedCouponId = data.couponId
                        pop.couponAdapter.clearItems()
                        pop.couponAdapter.addAll(data.productCouponVoList)
                        WindowDimmer.getInstance().dimWindow(floatArrayOf(1.0f, 0.6f), pop.activity.window, -1L)
                        pop.popupWindow.showAtLocation(pop.anchorView, Gravity.BOTTOM, 0, 0)
                    }
                } else {
                    pendingRefresh = true
                }
            }
            // Event 8010 toggles selection. An event for another page type is ignored without
            // setting pendingRefresh.
            8010 -> {
                val position = eTag.payload as Int
                if (eTag.obj4 as Int == type) {
                    toggleSelect(position)
                }
            }
            8011 -> {
                val position = eTag.payload as Int
                val data = eTag.extra as CartItemDto
                if (eTag.obj4 as Int == type) {
                    val pop = skuPop
                    val productId = data.productId
                    pop.skuChanged = false
                    pop.initialColorCode = ""
                    pop.initialSizeCode = ""
                    // productSkuAttr is split on "-". The second and third pieces become the
                    // initial color and size codes, so "a-b-c" gives color "b" and size "c". With
                    // fewer pieces the codes stay empty.
                    val attrs = data.productSkuAttr.split("-")
                    if (attrs.size >= 2) {
                        pop.initialColorCode = attrs[1]
                    }
                    if (attrs.size >= 3) {
                        pop.initialSizeCode = attrs[2]
                    }
                    pop.cartItem = data
                    pop.cartIndex = position
                    // The popup's item and row index are set before the product detail request,
                    // together with a loading dialog.
                    pop.mActivity.showLoadingDialogWithDefaults(true)
                    pop.cartPresenter.loadProductDetail(productId)
                } else {
                    pendingRefresh = true
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Playback flag 1 is set on pause and flag 0 on resume.
        homeAdapter.setPlaybackActive(1)
    }

    override fun onResume() {
        super.onResume()
        homeAdapter.setPlaybackActive(0)
        // view_fg is clicked first; when the promotion panel is open its click collapses the
        // panel. The flag is cleared and a full reload is requested.
        if (pendingRefresh) {
            view_fg.performClick()
            pendingRefresh = false
            requestCartList(0)
        }
        // Each resume in edit mode re-posts event 8012 for page type 2022010401.
        if (editMode && type == 2022010401) {
            EventBus.getDefault().post(IntObjectTag2(8012, editMode))
        }
    }

    fun showRemoveDialog(position: Int, cartId: Long) {
        val posArray = mutableListOf<Int>()
        val idArray = mutableListOf<Long>()
        // A real position deletes just that row. Position -1 collects every selected type-50 row
        // and posts REFRESH_CART.
        if (position != -1) {
            posArray.add(position)
            idArray.add(cartId)
        } else {
            homeAdapter.items.forEachIndexed { j, item ->
                if (item.rvItemType == 50) {
                    if (item.cartData?.isSelect == true) {
                        posArray.add(j)
                        idArray.add(item.cartData!!.cartId)
                    }
                }
            }
            EventBus.getDefault().post(IntObjectTag2(ETag8000Self.REFRESH_CART, null))
        }
        // With no ids, only a toast is shown and no dialog opens.
        if (idArray.isNotEmpty()) {
            val pop = questionPop
            val title = getString(R.string.cart_remove_tips)
            val confirm = getString(R.string.confirm)
            val cancel = getString(R.string.cancel)
            val callback = object : ConfirmDialog.DialogCallback {
                // The collected positions and ids go both into the request body, as cartIds, and
                // to CartDeleteCallback.
                override fun onConfirmClick() {
                    val presenter = cartDeletePresenter
                    val map = LinkedHashMap<String, Any>()
                    map["cartIds"] = idArray
                    val observable = ApiServiceFactory.getService(presenter.context).postCartItemDelete(map)
                    ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
                        .subscribe(CartDeleteCallback(presenter, posArray, idArray, presenter.context))
                }

                // The center button rebinds the row at position. In a bulk delete, that position
                // is -1.
                override fun onCenterClick() {
                    homeAdapter.updateItem(position)
                }
            }
            pop.titleText.text = title
            pop.confirmText.text = confirm
            pop.centerText.text = cancel
            pop.listener = callback
            // Touches outside the dialog are not treated as outside touches, so the user has to
            // press a button.
            pop.popupWindow.isOutsideTouchable = false
            WindowDimmer.getInstance().dimWindow(floatArrayOf(1.0f, 0.6f), pop.mActivity.window, -1L)
            pop.popupWindow.showAtLocation(pop.mView, Gravity.CENTER, 0, 0)
        } else {
            showToast(getString(R.string.shopping_cart_20201230))
        }
    }

    override fun initView() {
        // Page type 2021121303 shows a back arrow that finishes the activity. Every other type
        // shows the country label, which only toasts, and pads tv_back by 7 dp.
        when (type) {
            2021121303 -> {
                iv_back.visibility = View.VISIBLE
                tv_bar_local.visibility = View.GONE
                iv_back.setOnClickListener(this)
            }
            else -> {
                iv_back.visibility = View.GONE
                tv_bar_local.visibility = View.VISIBLE
                tv_bar_local.setSingleClickListener {
                    showToast(getString(R.string.shopping_cart_local))
                }
                tv_back.setPadding(AppRuntimeCache.getInstance().getPixelsForDp(mContext, 7f), 0, 0, 0)
            }
        }
    }

    /**
     * 请求购物车数据
     * @param mode 1:只刷新商品项 | 其他:刷新整个列表
     */
    fun requestCartList(mode: Int) {
        // Any active edit mode is ended first, so savedBeans rows are restored before the response
        // replaces the content.
        if (editMode) {
            editMode = !editMode
            rebuildListView()
        }
        val presenter = cartListPresenter
        val observable = ApiServiceFactory.getService(presenter.context)
            .getCart(CommonUtils.appendQueryParams(presenter.context, "cart/item/list"))
        // The mode is handed to CartListCallback along with the session.
        ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
            .subscribe(CartListCallback(presenter, mode, presenter.context))
    }

    /**
     * 更新某一项的数据
     * @param action 改变的内容
     * @param index 项下标
     * @param data 改变之后的数据
     */
    fun updateCartItem(action: Int, index: Int, data: CartItemDto) {
        // These four actions post an update with the item's id, sku id, quantity and couponId, and
        // pass action, index and data on to CartUpdateCallback. CART_QUANTITY_EDIT opens the
        // number popup instead. Every other action does nothing.
        when (action) {
            2021110801, 2022012101, CART_QUANTITY_ADD, CART_QUANTITY_REDUCE -> {
                val presenter = cartUpdatePresenter
                val cartId = data.cartId
                val productSkuId = data.productSkuId
                val quantity = data.quantity
                val couponId = data.couponId
                val map = LinkedHashMap<String, Any>()
                map["id"] = cartId
                map["productSkuId"] = productSkuId
                map["quantity"] = quantity
                map["couponId"] = couponId
                val observable = ApiServiceFactory.getService(presenter.context).postCartUpdate(map)
                ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
                    .subscribe(CartUpdateCallback(presenter, action, index, data, presenter.context))
            }
            CART_QUANTITY_EDIT -> {
                val pop = editNumberPop
                pop.position = index
                if (data != null) {
                    pop.data = data
                    if (!TextUtils.isEmpty(data.quantity.toString())) {
                        // Quantities above 99 are shown as "99" with the cursor after both digits,
                        // so 120 displays as 99. Other values are shown as they are, with the
                        // cursor at the end.
                        if (data.quantity.toString().toInt() > 99) {
                            pop.et_input.setText("99")
                            pop.et_input.setSelection(2)
                        } else {
                            pop.et_input.setText(data.quantity.toString())
                            pop.et_input.setSelection(data.quantity.toString().length)
                        }
                    }
                }
                pop.popupWindow.showAtLocation(pop.anchorView, Gravity.CENTER, 0, 0)
                pop.et_input.requestFocus()
                // After focus is requested, a UiTaskRunnable for the popup is posted with a 200 ms
                // delay.
                pop.handler.postDelayed(UiTaskRunnable(pop), 200L)
            }
            else -> {}
        }
    }

    /**
     * 收集所有可用项并请求计算总费用
     * @param position 触发更新的项下标
     * @param localData 更新后的项数据,为空时全部使用列表中的数据
     */
    fun collectAndUpdateTotal(position: Int, localData: CartItemDto?) {
        // One payload is built for each type-50 row with available == 1. The row whose cartId
        // matches localData takes localData's quantity, price, coupon, attribute and sku, but
        // keeps its own productCode and formatSalePrice. With no payloads, the totals are zeroed
        // locally and no request is sent.
        val payloads = mutableListOf<UpCartTotalBean>()
        homeAdapter.items.forEach { homeBean ->
            if (homeBean.rvItemType == 50) {
                if (homeBean.cartData?.available == 1) {
                    if (localData != null && homeBean.cartData?.cartId == localData.cartId) {
                        payloads.add(localData.let { UpCartTotalBean(it.quantity, it.salePrice, it.cartId, it.couponId, homeBean.cartData!!.productCode, it.productSkuAttr, it.productSkuId, homeBean.cartData!!.formatSalePrice) })
                    } else {
                        payloads.add(UpCartTotalBean(homeBean.cartData!!.quantity, homeBean.cartData!!.salePrice, homeBean.cartData!!.cartId, homeBean.cartData!!.couponId, homeBean.cartData!!.productCode, homeBean.cartData!!.productSkuAttr, homeBean.cartData!!.productSkuId, homeBean.cartData!!.formatSalePrice))
                    }
                }
            }
        }
        if (payloads.size > 0) {
            val presenter = cartComputePresenter
            val map = LinkedHashMap<String, Any>()
            map["params"] = payloads
            val observable = ApiServiceFactory.getService(presenter.context).postCartTotal(map)
            ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
                .subscribe(CartTotalCallback(presenter, position, localData, presenter.context))
        } else {
            DebugLog.logError(TAG, "当前无商品")
            updateTotalView(null)
        }
        // The checkout label and count broadcast are refreshed whether or not a request went out.
        refreshCheckoutState()
    }

    override fun onSingleClick(v: View) {
        if (v === iv_back) {
            baseActivity.finish()
        } else if (v === iv_fun1 || v === tv_fun1) {
            // Toggling edit mode rebuilds the list at once.
            editMode = !editMode
            rebuildListView()
            // 指定页面类型时通知编辑模式的变化
            if (type == 2022010401) {
                EventBus.getDefault().post(IntObjectTag2(8012, editMode))
            }
        } else if (v === iv_choose_all || v === tv_select_all) {
            // Flipped before toggleSelect(-1), so every row receives the new value.
            allSelected = !allSelected
            toggleSelect(-1)
        } else if (v === tv_checkout) {
            // Checkout needs a total from the server. It then collects the cart and sku ids of the
            // available type-50 rows and passes promotionTotalAmount twice along with its
            // formatted form.
            if (cartTotal == null) {
                showToast(getString(R.string.shopping_cart_202103_74))
                return
            }
            val lCartIds: MutableList<Long> = ArrayList()
            val lProductSkuIds: MutableList<Long> = ArrayList()
            for (it in homeAdapter.items) {
                if (it.rvItemType == 50) {
                    if (it.cartData?.available == 1) {
                        lCartIds.add(it.cartData!!.cartId)
                        lProductSkuIds.add(it.cartData!!.productSkuId)
                    }
                }
            }
            if (lCartIds.isNotEmpty() && cartTotal != null) {
                val orderParams = UpOrderConfirmCartBean(
                    lCartIds,
                    lProductSkuIds,
                    2,
                    cartTotal!!.promotionTotalAmount, cartTotal!!.promotionTotalAmount,
                    cartTotal!!.formatPromotionTotalAmount
                )
                OrderConfirmActivity.start(
                    mContext,
                    1, GsonProvider.INSTANCE.toJson(orderParams), -1,
                    "", params
                )
            } else {
                showToast(getString(R.string.shopping_cart_202103_74))
            }
            // The checkout event is logged on every branch after the null-total check, including
            // the toast branch.
            EventLogger.instance.logEvent(mContext, "self_cart_check_out", common = params)
        }
    }

    /**
     * 重新设置价格
     * @param total 总价
     */
    fun updateTotalView(total: CartTotalBean?) {
        // 设置价格
        DebugLog.logInfo(TAG, "重新设置总价:$total")
        // A null total shows 0.0 amounts with the cached or app currency and hides the postage
        // bar.
        cartTotal = total
        if (total != null) {
            currency = total.currency
            tv_total_value.text = total.currency + total.formatPayAmount
            tv_center_subtotal_value.text = total.currency + total.totalAmount
            tv_center_promotion_value.text = "-${total.currency}${total.formatPromotionTotalAmount}"
        } else {
            if (TextUtils.isEmpty(currency)) {
                currency = AppRuntimeCache.getInstance().getCurrency(mContext).currencySymbol
            }
            tv_total_value.text = currency + "0.0"
            tv_center_subtotal_value.text = currency + "0.0"
            tv_center_promotion_value.text = "-${currency}0.0"
        }
        // 满减的图标是否显示
        if (TextUtils.isEmpty(total?.formatPromotionTotalAmount) || total?.formatPromotionTotalAmount == "0") {
            // The promotion panel and arrow are hidden only when the formatted amount is empty or
            // exactly "0". A value such as "0.00" still shows the arrow.
            const_center.visibility = View.GONE
            iv_total_down.visibility = View.GONE
            iv_total_down.rotation = 0f
            view_fg.visibility = View.GONE
            ll_total.setSingleClickListener { }
        } else {
            iv_total_down.visibility = View.VISIBLE
            // Each tap turns the arrow between 0° and 180° and shows or hides the panel and the
            // overlay together.
            ll_total.setSingleClickListener {
                if (iv_total_down.rotation == 0f) {
                    iv_total_down.rotation = 180f
                    const_center.visibility = View.VISIBLE
                    view_fg.visibility = View.VISIBLE
                } else {
                    iv_total_down.rotation = 0f
                    const_center.visibility = View.GONE
                    view_fg.visibility = View.GONE
                }
            }
            // Tapping the visible overlay performs an ll_total click, which collapses the panel.
            view_fg.setSingleClickListener {
                if (view_fg.visibility == View.VISIBLE) {
                    ll_total.performClick()
                }
            }
        }
        // 打折 | 包邮
        if (total == null) {
            rl_postage.visibility = View.GONE
        } else {
            rl_postage.visibility = View.VISIBLE
            // When isFreeShipping is 0, the amount still needed is formatted into the message, and
            // both it and the free-shipping word are colored and bolded. A span is set only when
            // indexOf finds its text.
            if (total.isFreeShipping == 0) {
                tv_postage_shop_more.visibility = View.VISIBLE
                val txt3 = getString(R.string.free_shipping)
                val postage = total.currency + total.formatDiffAmountFree
                val allText = String.format(getString(R.string.shopping_cart_48) + "\n" + txt3, postage)
                val builder = SpannableStringBuilder(allText)
                val postageStart = allText.indexOf(postage)
                val postageEnd = postage.length + postageStart
                if (postageEnd != 0 && postageStart != -1) {
                    builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.shop_price_color)), postageStart, postageEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    builder.setSpan(StyleSpan(Typeface.BOLD), postageStart, postageEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                val txt3Start = allText.indexOf(txt3)
                val txt3End = txt3.length + txt3Start
                if (txt3End != 0 && txt3Start != -1) {
                    builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.shop_price_color)), txt3Start, txt3End, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    builder.setSpan(StyleSpan(Typeface.BOLD), txt3Start, txt3End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tv_postage_value.text = builder
            } else {
                // For any other isFreeShipping value, the suffix after the prefix is highlighted.
                // For example, a prefix of length 10 starts the span at index 10.
                tv_postage_shop_more.visibility = View.GONE
                val txt1Prefix = getString(R.string.cart_free_shipping_2)
                val txt2Suffix = " " + getString(R.string.free_shipping)
                val allText = txt1Prefix + txt2Suffix
                val changeList = listOf(TvColorChangeBean(txt2Suffix, txt1Prefix.length))
                val builder = SpannableStringBuilder(allText)
                for (change in changeList) {
                    if (!TextUtils.isEmpty(change.text)) {
                        val end = change.text.length + change.starIndex
                        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.shop_price_color)), change.starIndex, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        builder.setSpan(StyleSpan(Typeface.BOLD), change.starIndex, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                tv_postage_value.text = builder
            }
        }
        // A visible overlay here means the panel is open. The click collapses it through
        // ll_total's current listener.
        if (view_fg.visibility == View.VISIBLE) {
            ll_total.performClick()
        }
    }

    /**
     * 插入促销栏
     * @param endTimeStamp 大于0时使用该结束时间,否则使用购物车数据中的结束时间
     * @param position 插入的位置,小于0时追加到末尾
     */
    fun insertFlashSaleBean(endTimeStamp: Long = -1L, position: Int = -1) {
        // A positive endTimeStamp wins. Zero or less falls back to flashSaleEndTime.
        val fTime = if (endTimeStamp <= 0) flashSaleEndTime else endTimeStamp
        val bean = HomeModelVo()
        DebugLog.logInfo(TAG, "flashSaleEndTime:$endTimeStamp insertPosition:$position  fTime:$fTime")
        bean.flashSaleEndTime = fTime
        // targetTimeMillis is the current time plus fTime, so an fTime of 3600000 gives a target
        // one hour from now. With fTime 0 or less, targetTimeMillis is left unset.
        if (bean.flashSaleEndTime > 0) bean.targetTimeMillis =
            System.currentTimeMillis() + bean.flashSaleEndTime
        // A negative position appends the row. Any other value inserts it at that index.
        if (position < 0) {
            homeAdapter.addItem(HomeBean(51, bean))
        } else {
            homeAdapter.insertItem(position, HomeBean(51, bean))
        }
    }
}
