/*
 * Drives a right-side filter drawer for a product list. show() loads the filter options from the
 * AppRuntimeCache or through itemPresenter, onFilterDataLoaded caches them, and bindFilterData
 * builds the size and color grids and the price section. Each rebind, and setCustomCategory with
 * needGetCount, asks countPresenter for the number of matching products; setProductCount writes
 * the answer back and forwards it to listener. The Done button sends the chosen colors, sizes and
 * the four range bounds to listener.onFilterApplied and closes the drawer. The class is the view
 * for both presenters, which report back through setProductCount, onFilterDataLoaded and
 * showError.
 */
package app.popup2

import adapter.base.CallbackDispatcher
import analytics.EventLogger
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppRuntimeCache
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.intl.OnSingleClickListener
import app.log.DebugLog
import app.popup.DismissListener
import app.popup.WindowDimmer
import app.request.ProductTotalPresenter
import app.request.ProductTotalView
import app.request.SelfPdFilterPresenter
import app.request.SelfPdFilterView
import app.selforder.FilterAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.SelfFilterItemBean
import com.valrenor.shopsave.bean.SelfPdFilterBean
import com.valrenor.shopsave.utils.view.DoubleSeekBar
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2

/**
 * customCategoryIds and customSelectedId go into every count query, but they are used for loading
 * options only when selfCategoryId is zero or negative. customSelectedId keeps -1 until
 * setCustomCategory receives a positive id.
 */
class SelfProductFilterPopup(
    val mActivity: Activity,
    val mView: View,
    val selfCategoryId: Long,
    var customCategoryIds: List<Long> = emptyList(),
    var customSelectedId: Long = -1
) : OnSingleClickListener, ProductTotalView, SelfPdFilterView {

    val popupWindow: PopupWindow
    val loadingLayout: LoadingFrameLayout2
    val sizeLayout: RelativeLayout
    val sizeIndicator: ImageView
    val sizeList: RecyclerView
    val colorLayout: RelativeLayout
    val colorIndicator: ImageView
    val colorList: RecyclerView
    val discountIntervalText: TextView
    val discountIntervalLayout: RelativeLayout
    val discountSeekBar: DoubleSeekBar
    val priceLayout: RelativeLayout
    val priceSeekBar: DoubleSeekBar
    val priceMinText: TextView
    val priceMaxText: TextView
    val discountMinText: TextView
    val discountMaxText: TextView
    val pdNumberText: TextView
    val pdText: TextView
    val doneButton: TextView
    val priceRangeText: TextView
    val clearButton: ImageView
    val loadingBar: LinearLayout

    var listener: FilterCallback? = null
    val dataManager: AppRuntimeCache = AppRuntimeCache.getInstance()
    val countPresenter: ProductTotalPresenter = ProductTotalPresenter(mActivity, this)
    val itemPresenter: SelfPdFilterPresenter = SelfPdFilterPresenter(mActivity, this)
    val sizeAdapter: FilterAdapter = FilterAdapter(mActivity)
    val colorAdapter: FilterAdapter = FilterAdapter(mActivity)
    /**
     * Read once at construction; the price title shows its code in parentheses.
     */
    val currency: Currency = dataManager.getCurrency(mActivity)

    /**
     * These range bounds start at 0.0 and are sent unchanged with every count query and with the
     * Done result.
     */
    var discountLower = 0.0
    var discountUpper = 0.0
    var priceLower = 0.0
    var priceUpper = 0.0

    /**
     * Each flag holds what the next indicator tap will show: true means the next tap expands to
     * all items, false means it collapses back to six.
     */
    var sizeExpanded = false
    var colorExpanded = false
    /**
     * These lists keep every option with its selection state, while the adapters may show only the
     * first six.
     */
    lateinit var sizeItems: MutableList<SelfFilterItemBean>
    lateinit var colorItems: MutableList<SelfFilterItemBean>
    /**
     * Holds the last loaded options. The clear button rebinds from it, and show() skips loading
     * while it is set.
     */
    var filterData: SelfPdFilterBean? = null
    val logTag = "FilterSelfListPop"

    init {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.layout_popup_product_filter, null)
        val screenWidth = AppRuntimeCache.getInstance().getScreenWidth(mActivity)
        // Width is 75% of the screen and height MATCH_PARENT. For example, a 1080 px screen
        // gives an 810 px wide drawer.
        popupWindow = PopupWindow(view, (screenWidth * 0.75).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.right_pop_anim
        popupWindow.setBackgroundDrawable(BitmapDrawable(mActivity.resources, null as Bitmap?))
        popupWindow.setOnDismissListener(DismissListener(this@SelfProductFilterPopup))

        loadingLayout = view.findViewById<LoadingFrameLayout2>(R.id.lfl)
        sizeLayout = view.findViewById<RelativeLayout>(R.id.rl_size)
        sizeIndicator = view.findViewById<ImageView>(R.id.iv_size_indicator)
        sizeList = view.findViewById<RecyclerView>(R.id.rv_size)
        colorLayout = view.findViewById<RelativeLayout>(R.id.rl_color)
        colorIndicator = view.findViewById<ImageView>(R.id.iv_color_indicator)
        colorList = view.findViewById<RecyclerView>(R.id.rv_color)
        discountIntervalText = view.findViewById<TextView>(R.id.tv_discount_interval)
        discountIntervalLayout = view.findViewById<RelativeLayout>(R.id.rl_discount_interval)
        discountSeekBar = view.findViewById<DoubleSeekBar>(R.id.dsb_discount_interval)
        priceLayout = view.findViewById<RelativeLayout>(R.id.rl_price)
        priceMinText = view.findViewById<TextView>(R.id.tv_price_min)
        priceMaxText = view.findViewById<TextView>(R.id.tv_price_max)
        discountMinText = view.findViewById<TextView>(R.id.tv_discount_min)
        discountMaxText = view.findViewById<TextView>(R.id.tv_discount_max)
        priceSeekBar = view.findViewById<DoubleSeekBar>(R.id.dsb_price)
        pdNumberText = view.findViewById<TextView>(R.id.tv_pd_number)
        pdText = view.findViewById<TextView>(R.id.tv_pd)
        doneButton = view.findViewById<TextView>(R.id.tv_done)
        priceRangeText = view.findViewById<TextView>(R.id.tv_price_range)
        clearButton = view.findViewById<ImageView>(R.id.iv_delete)
        loadingBar = view.findViewById<LinearLayout>(R.id.ll_pb)

        doneButton.setOnClickListener(this)
        clearButton.setOnClickListener(this)
        loadingBar.setOnClickListener(this)
        // The bar stays hidden until a count query starts.
        loadingBar.visibility = View.GONE

        val priceTitle = mActivity.getString(R.string.rp_filter_price) + "(" + currency.code + ")"
        priceRangeText.text = priceTitle

        // Three columns, vertical, with no reverse layout.
        sizeList.layoutManager = GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false)
        sizeList.adapter = sizeAdapter
        colorList.layoutManager = GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false)
        colorList.adapter = colorAdapter

        discountSeekBar.minValue = 0
        discountSeekBar.maxValue = 100
        discountSeekBar.setOnChanged(DiscountSeekListener(this@SelfProductFilterPopup))

        priceSeekBar.minValue = 0
        priceSeekBar.maxValue = 1000
        priceSeekBar.setOnChanged(PriceSeekListener(this@SelfProductFilterPopup))

        sizeAdapter.setItemClickListener(SizeFilterClickListener(this@SelfProductFilterPopup))
        colorAdapter.setItemClickListener(ColorFilterClickListener(this@SelfProductFilterPopup))
        loadingLayout.setErrorClickListener(CallbackDispatcher(this@SelfProductFilterPopup))

        sizeExpanded = true
        colorExpanded = true
        sizeItems = mutableListOf()
        colorItems = mutableListOf()
    }

    fun setCustomCategory(ids: List<Long>, newSelectedId: Long = -1, needGetCount: Boolean = false) {
        customCategoryIds = ids
        // Only a positive id replaces customSelectedId, so the default -1 keeps the earlier
        // selection.
        if (newSelectedId > 0) customSelectedId = newSelectedId
        // A category change does not reload the options; it only refreshes the product count when
        // asked to.
        if (needGetCount) {
            applyFilter(true)
        }
        DebugLog.logInfo(logTag, "设置中间页数据a:${ids} b:${newSelectedId} needGetCount:${needGetCount}")
    }

    /**
     * Keeps a percent within 0..99: 150 and 100 both give 99, -5 gives 0, and 42 stays 42.
     */
    fun clampPercent(percent: Int): Int {
        return if (percent >= 100) 99 else if (percent <= 0) 0 else percent
    }

    /**
     * Builds the lists from the titles of the selected entries in sizeItems and colorItems, so
     * entries hidden while a list is collapsed still count. With queryCount true, only the total is
     * requested and the loading bar shows until setProductCount or showError hides it. Otherwise
     * the filter goes to the listener.
     */
    fun applyFilter(queryCount: Boolean) {
        val sizes = mutableListOf<String>()
        for (item in sizeItems) {
            if (item.isSelected) {
                sizes.add(item.title)
            }
        }
        val colors = mutableListOf<String>()
        for (item in colorItems) {
            if (item.isSelected) {
                colors.add(item.title)
            }
        }
        if (queryCount) {
            loadingBar.visibility = View.VISIBLE
            countPresenter.queryProductTotal(selfCategoryId, colors, sizes, discountLower, discountUpper, priceLower, priceUpper, customCategoryIds, customSelectedId)
        } else {
            listener?.onFilterApplied(colors, sizes, discountLower, discountUpper, priceLower, priceUpper)
        }
    }

    /**
     * Refills the adapter from items. showAll shows every item and turns the indicator 180
     * degrees; otherwise only the first six are shown and the rotation is 0. It then stores the
     * opposite of showAll in the matching flag, and the indicator listener passes that flag back,
     * so taps toggle between the two views. With 8 sizes, the collapsed view shows 6 and the flag
     * becomes true; a tap passes true, shows all 8, and the flag becomes false.
     */
    fun refreshFilterList(isSize: Boolean, showAll: Boolean, adapter: FilterAdapter, indicator: ImageView, items: MutableList<SelfFilterItemBean>) {
        adapter.clearItems()
        if (showAll) {
            indicator.rotation = 180f
            adapter.addAll(items)
        } else {
            indicator.rotation = 0f
            if (items.size > 6) {
                adapter.addAll(items.subList(0, 6))
            } else {
                adapter.addAll(items)
            }
        }
        if (isSize) {
            sizeExpanded = !showAll
        } else {
            colorExpanded = !showAll
        }
    }

    /**
     * Only two request types are handled and other apiType values are ignored. A failed total
     * query shows a count of 0, which also reports 0 to listener, and hides the bar; a failed
     * option load closes the drawer.
     */
    override fun showError(apiType: String, code: Int, msg: String) {
        if (apiType == "self/product/getSelfProductTotalByCustomParam") {
            setProductCount(0)
            loadingBar.visibility = View.GONE
        } else if (apiType == "self/product/getCustomSearchParam") {
            popupWindow.dismiss()
        }
    }

    /**
     * Resets the drawer to the given options. Both seek bars return to their start positions, and
     * new item objects replace the old ones, so earlier selections are not carried over. A null
     * size or color list counts as empty.
     */
    fun bindFilterData(bean: SelfPdFilterBean) {
        setProductCount(bean.selfProductCount)
        discountSeekBar.resetPositions(true)
        priceSeekBar.resetPositions(true)

        sizeItems.clear()
        colorItems.clear()

        bean.sizeList?.forEach { size ->
            sizeItems.add(SelfFilterItemBean(size))
        }
        bean.colorList?.forEach { color ->
            colorItems.add(SelfFilterItemBean(color))
        }

        // An empty list hides its section. The empty lambda replaces any toggle listener left from
        // an earlier bind.
        if (sizeItems.isEmpty()) {
            sizeIndicator.setSingleClickListener { }
            sizeLayout.visibility = View.GONE
            sizeList.visibility = View.GONE
        } else {
            sizeLayout.visibility = View.VISIBLE
            sizeList.visibility = View.VISIBLE
            refreshFilterList(true, false, sizeAdapter, sizeIndicator, sizeItems)
            // The indicator is needed only when more than six options exist; six or fewer all fit
            // in the collapsed view.
            if (sizeItems.size > 6) {
                sizeIndicator.visibility = View.VISIBLE
                sizeIndicator.setSingleClickListener {
                    refreshFilterList(true, sizeExpanded, sizeAdapter, sizeIndicator, sizeItems)
                }
            } else {
                sizeIndicator.visibility = View.GONE
            }
        }

        if (colorItems.isEmpty()) {
            colorIndicator.setSingleClickListener { }
            colorLayout.visibility = View.GONE
            colorList.visibility = View.GONE
        } else {
            colorLayout.visibility = View.VISIBLE
            colorList.visibility = View.VISIBLE
            refreshFilterList(false, false, colorAdapter, colorIndicator, colorItems)
            if (colorItems.size > 6) {
                colorIndicator.visibility = View.VISIBLE
                colorIndicator.setSingleClickListener {
                    refreshFilterList(false, colorExpanded, colorAdapter, colorIndicator, colorItems)
                }
            } else {
                colorIndicator.visibility = View.GONE
            }
        }

        // The discount section is hidden on every bind, whatever the bean holds.
        discountIntervalText.visibility = View.GONE
        discountIntervalLayout.visibility = View.GONE
        discountSeekBar.visibility = View.GONE

        // Equal bounds leave no price range to choose from, so the whole price section is hidden.
        if (bean.formatPriceLower == bean.formatPriceUpper) {
            priceRangeText.visibility = View.GONE
            priceLayout.visibility = View.GONE
            priceSeekBar.visibility = View.GONE
        } else {
            priceRangeText.visibility = View.VISIBLE
            priceLayout.visibility = View.VISIBLE
            priceSeekBar.visibility = View.VISIBLE
            DebugLog.logInfo(logTag, "数据最小值：${bean.formatPriceLower}")
            DebugLog.logInfo(logTag, "数据最大值：${bean.formatPriceUpper}")
        }
        // Ends by querying the count for the reset selection, so the shown total matches the
        // cleared filter.
        applyFilter(true)
    }

    /**
     * Clear does nothing, not even the event log, until options have loaded. Done sends the
     * current filter without a count query and closes the drawer.
     */
    override fun onSingleClick(v: View) {
        when (v) {
            clearButton -> {
                filterData?.let {
                    bindFilterData(it)
                    EventLogger.instance.logEvent(mActivity, "self_category_pl_filter_clear")
                }
            }
            doneButton -> {
                applyFilter(false)
                EventLogger.instance.logEvent(mActivity, "self_category_pl_filter_done")
                popupWindow.dismiss()
            }
            // The loading bar has a click listener so that it is clickable and consumes taps while
            // visible; the tap itself does nothing.
            loadingBar -> { /* no-op */ }
        }
    }

    /**
     * Presenter loading callbacks change nothing here. loadingLayout and loadingBar are switched
     * directly by show, onFilterDataLoaded, applyFilter and setProductCount.
     */
    override fun showLoading(apiType: String, state: Boolean) {}

    /**
     * A null result closes the drawer. Otherwise the options are kept, cached per category only
     * when selfCategoryId is positive, the loading layout is hidden and the drawer is bound.
     */
    override fun onFilterDataLoaded(data: SelfPdFilterBean?) {
        if (data == null) {
            popupWindow.dismiss()
            return
        }
        filterData = data
        if (selfCategoryId > 0) {
            dataManager.selfPdFilters.put(selfCategoryId, data)
        }
        loadingLayout.hide()
        bindFilterData(data)
    }

    /**
     * Options are fetched only while filterData is null, so later calls reuse what was bound. With
     * a positive category, a cached bean is bound at once, and a cache miss loads with an empty id
     * list and -1 rather than the custom ids. A zero or negative category always loads with
     * customCategoryIds and customSelectedId. With showPopup false, the call only prepares the
     * data and does not open the drawer.
     */
    fun show(showPopup: Boolean) {
        if (filterData == null) {
            if (selfCategoryId > 0) {
                val cached = if (dataManager.selfPdFilters.containsKey(selfCategoryId)) {
                    dataManager.selfPdFilters.get(selfCategoryId)
                } else null
                if (cached == null) {
                    loadingLayout.showLoading()
                    itemPresenter.loadSearchParam(selfCategoryId, emptyList(), -1)
                } else {
                    filterData = cached
                    bindFilterData(cached)
                }
            } else {
                loadingLayout.showLoading()
                itemPresenter.loadSearchParam(selfCategoryId, customCategoryIds, customSelectedId)
            }
        }
        if (showPopup) {
            // Dims the activity window from 1 to 0.6 alpha. The drawer slides in from the end
            // edge.
            WindowDimmer.getInstance().dimWindow(floatArrayOf(1f, 0.6f), mActivity.window, -1)
            popupWindow.showAtLocation(mView, Gravity.END, 0, 0)
        }
    }

    /**
     * Hides the bar, then writes the number and its noun. Null, 0 or a negative count shows "0"
     * with rp_pd, 1 shows "1" with rp_pd, and 5 shows "5" with rp_pds. Every non-null count,
     * including 0 and negatives, is passed to listener; null is not.
     */
    override fun setProductCount(count: Int?) {
        loadingBar.visibility = View.GONE
        if (count == null) {
            pdNumberText.text = "0"
            pdText.text = mActivity.getString(R.string.rp_pd)
        } else {
            if (count <= 0) {
                pdNumberText.text = "0"
                pdText.text = mActivity.getString(R.string.rp_pd)
            } else {
                if (count == 1) {
                    pdText.text = mActivity.getString(R.string.rp_pd)
                } else {
                    pdText.text = mActivity.getString(R.string.rp_pds)
                }
                pdNumberText.text = count.toString()
            }
            listener?.onCountUpdated(count)
        }
    }

    /**
     * Receives the Done result, and each non-null count from setProductCount.
     */
    interface FilterCallback {
        fun onFilterApplied(colors: MutableList<String>, sizes: MutableList<String>, discountLower: Double, discountUpper: Double, priceLower: Double, priceUpper: Double)
        fun onCountUpdated(total: Int)
    }
}
