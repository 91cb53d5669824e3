/*
 * Provides the sort bar, sort panel, category drawer and filter popup for a product list, and
 * reports every sort or filter change through one listener, never requesting list data itself.
 * bindViews must run first: it resolves every view from mRootView, sets page-specific visibility
 * from the type value, wires all clicks to onClick and creates the filter popup. Sort clicks
 * update mSortField/mSortType and pass through selectTab and notifySortChanged. Category chips and
 * filter results flow through applyCategoryFilter and the popup callbacks. The current sort, last
 * notified sort, filter values and selected category ids are shared fields that each notification
 * reads.
 */
package app.zenlano

import analytics.EventLogger
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.CustomCategoryBean
import com.valrenor.shopsave.bean.SelfMidPagesBean
import com.google.android.flexbox.FlexboxLayout
import app.log.DebugLog
import app.tasks.MapParams
import app.popup2.SelfProductFilterPopup
import com.valrenor.shopsave.utils.help.setSingleClickListener

/**
 * 列表排序 & 筛选 & 分类抽屉 组件
 *
 * 说明：
 *  - 本类只负责：排序按钮、综合弹窗、分类抽屉、筛选弹窗的交互与埋点
 *  - 不直接参与列表数据请求，通过 {@link ZenlaNoListener} 把
 *    排序/筛选的变化通知给外部调用方，由调用方决定是否发起接口
 */
class ZenlaNoSelfUtil(private val mRootView: View, private val mActivity: BaseActivity) :
    View.OnClickListener {

    /**
     * The only outward channel of this class. Both notifySortChanged and refresh call it, each
     * time passing the full current sort, filter and category state rather than a delta.
     */
    interface ZenlaNoListener {
        /**
         * 排序或筛选条件变化时回调
         * @param isChanged 是否强制刷新
         * @param sortField 排序字段，-1 为默认
         * @param sortType 排序方式，-1 为默认
         * @param colors 筛选弹窗选中的颜色
         * @param sizes 筛选弹窗选中的尺码
         * @param discountLower 最低折扣（%）
         * @param discountUpper 最高折扣（%）
         * @param priceLower 最低价
         * @param priceUpper 最高价
         * @param categoryIds 自定义分类 ids
         */
        fun onSortChanged(
            isChanged: Boolean,
            sortField: Int,
            sortType: Int,
            colors: List<String>?,
            sizes: List<String>?,
            discountLower: Double,
            discountUpper: Double,
            priceLower: Double,
            priceUpper: Double,
            categoryIds: List<Long>
        )
    }

    private val TAG = "ZenlaNoSelfUtil"

    /** 综合弹窗 */
    private lateinit var mMoreView: LinearLayout

    /** 综合排序按钮 */
    private lateinit var mSoftChoiceText: TextView
    /**
     * Arrow beside the sort-panel button. It is rotated 180 degrees while mMoreView is open, and
     * selectTab tints it red or black.
     */
    private lateinit var mShowDownImageView: ImageView

    /** 销量排序按钮 */
    private lateinit var mSoftSalesText: TextView

    /** 筛选按钮 */
    lateinit var mFilterText: TextView
    /**
     * Public so callers can reach it. Clicks on either this or mFilterText open the filter popup.
     */
    lateinit var mFilterImage: ImageView

    /** 综合弹窗tabs */
    private lateinit var mTab1: RelativeLayout
    /**
     * Each sort-panel row has a text and a check image. selectTab shows only the chosen row's
     * image and colours only its text red.
     */
    private lateinit var mTab1Text: TextView
    private lateinit var mTab1Image: ImageView

    private lateinit var mTab2: RelativeLayout
    private lateinit var mTab2Text: TextView
    private lateinit var mTab2Image: ImageView

    private lateinit var mTab3: RelativeLayout
    private lateinit var mTab3Text: TextView
    private lateinit var mTab3Image: ImageView

    private lateinit var mTab4: RelativeLayout
    private lateinit var mTab4Text: TextView
    private lateinit var mTab4Image: ImageView

    /**
     * Shared dimmed backdrop, visible while either the sort panel or the category drawer is open.
     * Clicking it collapses whichever of the two is open.
     */
    private lateinit var mBg: View

    /** 分类抽屉 */
    lateinit var mCategoryText: TextView
    /**
     * Rotated 180 degrees while the category drawer is open and reset to 0 when the drawer closes.
     */
    lateinit var mCategoryImage: ImageView
    private lateinit var mCategoryView: RelativeLayout
    private lateinit var mCategoryFlexView: FlexboxLayout
    /**
     * Holds the matching product count written by onCountUpdated. mCategoryNumText beside it shows
     * the singular or plural label.
     */
    private lateinit var mCategoryProNumText: TextView
    private lateinit var mCategoryNumText: TextView
    private lateinit var mCategoryDoneView: TextView
    private lateinit var mCategoryClearView: ImageView
    /**
     * Shown when applyCategoryFilter(true) starts a count request and hidden again in
     * onCountUpdated. Its clicks reach onClick but match no branch there.
     */
    private lateinit var mLoadingImg: LinearLayout
    //筛选条件
    var mSelectedColors: List<String>? = null
    /**
     * Filter values stay null or 0.0 until the popup's onFilterApplied sets them. They are then
     * forwarded unchanged on every notification.
     */
    var mSelectedSizes: List<String>? = null
    private var mDiscountLower = 0.0
    private var mDiscountUpper = 0.0
    private var mPriceLower = 0.0
    private var mPriceUpper = 0.0
    /**
     * Cleared and refilled in place by applyCategoryFilter, and this same list instance is passed
     * to the listener. A listener that keeps the reference will see later changes.
     */
    var mSelectCategoryList = mutableListOf<Long>()
    /**
     * Created in bindViews. applyCategoryFilter dereferences it with !!, so that method throws if
     * called before bindViews.
     */
    var mFilterPopupWindow: SelfProductFilterPopup? = null

    private lateinit var mSoftSalesView: LinearLayout
    /**
     * Registered as a click target only so that taps on the top bar are absorbed in onClick.
     */
    private lateinit var mAllTopView: LinearLayout
    /**
     * Set by the caller. The clear button and applyCategoryFilter read the category list from
     * here, not from the list last passed to bindCategories.
     */
    var mCategoryBean: SelfMidPagesBean? = null
    /**
     * Event name used by trackSortEvent. It stays empty for type values that bindViews does not
     * match.
     */
    private var mTrackPage = ""

    private var mListener: ZenlaNoListener? = null

    /**
     * Type value passed to bindViews. It decides which buttons are hidden, which event names are
     * logged and which extra events fire.
     */
    private var mType = 0 // 页面类型，初始化时传入
    /**
     * Current sort field and sort type. The pair -1/-1 is the default set by the first panel row
     * and by resetSort.
     */
    var mSortField = -1
    var mSortType = -1
    /**
     * The sort last sent by notifySortChanged. Comparing it with mSortField/mSortType lets
     * repeated clicks on the same sort skip the callback.
     */
    private var mLastSortField = -1
    private var mLastSortType = -1


    /**
     * 绑定布局并注册点击事件
     * @param type 页面类型
     * @param pageWid 传给筛选弹窗的页面 id
     */
    fun bindViews(type: Int, pageWid: Long, listener: ZenlaNoListener) {
        // Every lateinit view is assigned here, so any other method called before bindViews throws
        // UninitializedPropertyAccessException.
        mMoreView = mRootView.findViewById(R.id.ll_more)
        //综合分类
        mSoftChoiceText = mRootView.findViewById(R.id.tv_soft_choice)
        mShowDownImageView = mRootView.findViewById(R.id.iv_show_down)
        //销量
        mSoftSalesText = mRootView.findViewById(R.id.tv_soft_sales)
        //筛选
        mFilterText = mRootView.findViewById(R.id.tv_filter)
        mFilterImage = mRootView.findViewById(R.id.iv_filter)


        //综合弹窗内四个排序项
        mTab1 = mRootView.findViewById(R.id.rl_1)
        mTab1Text = mRootView.findViewById(R.id.tv_1)
        mTab1Image = mRootView.findViewById(R.id.iv_1)
        mTab2 = mRootView.findViewById(R.id.rl_2)
        mTab2Text = mRootView.findViewById(R.id.tv_2)
        mTab2Image = mRootView.findViewById(R.id.iv_2)
        mTab3 = mRootView.findViewById(R.id.rl_3)
        mTab3Text = mRootView.findViewById(R.id.tv_3)
        mTab3Image = mRootView.findViewById(R.id.iv_3)
        mTab4 = mRootView.findViewById(R.id.rl_4)
        mTab4Text = mRootView.findViewById(R.id.tv_4)
        mTab4Image = mRootView.findViewById(R.id.iv_4)
        mBg = mRootView.findViewById(R.id.view_bg)

        mCategoryText = mRootView.findViewById(R.id.tv_category)
        mCategoryImage = mRootView.findViewById(R.id.iv_category)
        mCategoryView = mRootView.findViewById(R.id.rl_category)
        mCategoryFlexView = mRootView.findViewById(R.id.flex_category)

        mCategoryProNumText = mRootView.findViewById(R.id.tv_category_pro_num)
        mCategoryNumText = mRootView.findViewById(R.id.tv_category_num)
        mCategoryDoneView = mRootView.findViewById(R.id.tv_category_done)
        mCategoryClearView = mRootView.findViewById(R.id.iv_category_clear)

        mSoftSalesView = mRootView.findViewById(R.id.ll_soft_sales)
        //加载中
        mLoadingImg = mRootView.findViewById(R.id.ll_pt_loading)
        //顶部栏
        mAllTopView = mRootView.findViewById(R.id.ll_all_top)

        // Start collapsed: both panels, the backdrop, the loading view and the sales section are
        // hidden. Only the first row's check image is left visible, matching the default sort.
        mMoreView.visibility = View.GONE
        mTab2Image.visibility = View.GONE
        mTab3Image.visibility = View.GONE
        mTab4Image.visibility = View.GONE
        mBg.visibility = View.GONE
        mCategoryView.visibility = View.GONE
        mLoadingImg.visibility = View.GONE
        mSoftSalesView.visibility = View.GONE

        // For 2021121301 and 2022010402 only the sort buttons remain. For 2021121305 the filter
        // button also stays. Any other value keeps every button visible.
        mType = type
        when (mType) {
            2021121301 -> {
                //已搜索结果页
                mTrackPage = "search_result_sort"
                mCategoryText.visibility = View.GONE
                mCategoryImage.visibility = View.GONE
                mFilterText.visibility = View.GONE
                mFilterImage.visibility = View.GONE
                // LengthFilter(56) caps the text of the two sort buttons at 56 characters.
                mSoftChoiceText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(56))
                mSoftSalesText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(56))
            }
            2021121305 -> {
                //私域自定义分类页
                mTrackPage = "self_category_pl_soft"
                mCategoryText.visibility = View.GONE
                mCategoryImage.visibility = View.GONE
                //长度限制56
                mSoftChoiceText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(56))
                mSoftSalesText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(56))
            }
            2022010402 -> {
                //私域中场页
                mTrackPage = "mid_page_sort"
                mCategoryText.visibility = View.GONE
                mCategoryImage.visibility = View.GONE
                mFilterText.visibility = View.GONE
                mFilterImage.visibility = View.GONE
            }
        }
        // Marks the sort-panel button and first row red, matching the default -1/-1 sort before
        // any selectTab call.
        mShowDownImageView.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(mActivity, R.color.app_color_red_dark))
        mTab1Text.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_red_dark))
        mRootView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.app_transparent))

        // Every registered view routes to onClick, which tells them apart by reference.
        mSoftChoiceText.setOnClickListener(this)
        mShowDownImageView.setOnClickListener(this)
        mSoftSalesText.setOnClickListener(this)
        mFilterText.setOnClickListener(this)
        mFilterImage.setOnClickListener(this)
        mTab1.setOnClickListener(this)
        mTab2.setOnClickListener(this)
        mTab3.setOnClickListener(this)
        mTab4.setOnClickListener(this)
        mBg.setOnClickListener(this)
        mCategoryText.setOnClickListener(this)
        mCategoryImage.setOnClickListener(this)
        mCategoryClearView.setOnClickListener(this)
        mCategoryDoneView.setOnClickListener(this)
        mLoadingImg.setOnClickListener(this)
        mAllTopView.setOnClickListener(this)
        mListener = listener
        //筛选弹窗
        mFilterPopupWindow = SelfProductFilterPopup(mActivity, mRootView, pageWid)
        mFilterPopupWindow!!.listener = object : SelfProductFilterPopup.FilterCallback {
            /**
             * 当前筛选的过滤条件的商品总数更新，更新按钮数量显示
             * @param totalCount 商品数量
             */
            override fun onCountUpdated(totalCount: Int) {
                // The count result ends the loading state that applyCategoryFilter(true) started.
                mLoadingImg.visibility = View.GONE
                // A count of 0 or below shows "0" with the singular label, 1 shows "1" with the
                // singular label, and for example 5 shows "5" with the plural label.
                if (totalCount <= 0) {
                    mCategoryProNumText.text = "0"
                    mCategoryNumText.text = mActivity.getString(R.string.app_home_v7_self_category_pro)
                } else {
                    if (totalCount == 1) {
                        mCategoryNumText.text = mActivity.getString(R.string.app_home_v7_self_category_pro)
                    } else {
                        mCategoryNumText.text = mActivity.getString(R.string.app_home_v7_self_category_pros)
                    }
                    mCategoryProNumText.text = totalCount.toString()
                }
            }

            /**
             * 筛选改变回调刷新
             */
            override fun onFilterApplied(
                colors: MutableList<String>,
                sizes: MutableList<String>,
                discountLower: Double,
                discountUpper: Double,
                priceLower: Double,
                priceUpper: Double
            ) {
                // These values are stored so that every later notifySortChanged or refresh call
                // carries them, including calls caused by sort clicks.
                mSelectedColors = colors
                mSelectedSizes = sizes
                mDiscountLower = discountLower
                mDiscountUpper = discountUpper
                mPriceLower = priceLower
                mPriceUpper = priceUpper
                // Passing true forces the listener call even when the sort pair has not changed
                // since the last notification.
                notifySortChanged(true)
            }
        }
    }

    /**
     * 给分类抽屉绑定数据
     * @param list 自定义分类list
     * @param isClear 是否清除掉用户之前的选择
     */
    fun bindCategories(list: List<CustomCategoryBean>, isClear: Boolean) {
        // Each call rebuilds the drawer from scratch, so chips from an earlier call are discarded.
        mCategoryFlexView.removeAllViews()
        for (item in list) {
            // The chip is inflated against the flexbox for layout params but not attached, then
            // attached explicitly by addView at the end of the loop.
            val inflater = LayoutInflater.from(mActivity)
            val dialogView = inflater.inflate(
                R.layout.layout_category_item, mCategoryFlexView, false
            )
            val textView = dialogView.findViewById<TextView>(R.id.tv_item)
            textView.text = item.title
            // 清除之前的选中状态
            if (isClear) {
                // Clearing mutates the bean itself, so a later applyCategoryFilter also sees it as
                // unselected.
                item.isSelected = false
            }
            // 初始样式
            if (item.isSelected) {
                textView.setBackgroundResource(R.drawable.shape_category_item_selected_bg)
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_red_dark))
            } else {
                textView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.app_color_theme_box))
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_r1_txtbk_r6_9))
            }
            // A tap flips the bean's isSelected, restyles the chip, then calls
            // applyCategoryFilter(true) to rebuild the id list and request a fresh count. The list
            // itself is not notified until the done button or a filter result.
            dialogView.setSingleClickListener {
                item.isSelected = !item.isSelected
                if (item.isSelected) {
                    textView.setBackgroundResource(R.drawable.shape_category_item_selected_bg)
                    textView.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_red_dark))
                } else {
                    textView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.app_color_theme_box))
                    textView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_r1_txtbk_r6_9))
                }
                applyCategoryFilter(true)
            }
            mCategoryFlexView.addView(dialogView)
        }
    }

    /**
     * Collects ids of the selected beans in mCategoryBean's list into mSelectCategoryList and
     * hands them to the popup. A null bean or null list leaves the id list empty. With true, the
     * loading view appears and the popup is asked for a new count.
     */
    fun applyCategoryFilter(isChanged: Boolean) {
        if (isChanged) {
            mLoadingImg.visibility = View.VISIBLE
        }
        mSelectCategoryList.clear()
        val categoryList = mCategoryBean?.midPageCustomCategoryList
        if (categoryList != null) {
            for (category in categoryList) {
                if (category.isSelected) {
                    mSelectCategoryList.add(category.id)
                }
            }
        }
        // needGetCount follows isChanged, so a false call only syncs the ids without showing
        // loading or requesting a count.
        mFilterPopupWindow!!.setCustomCategory(mSelectCategoryList, needGetCount = isChanged)
    }

    /**
     * Tab 切换：统一改变文字/图标/弹窗可见性
     * @param type 0-3 为综合弹窗内的排序项，4 为销量
     */
    fun selectTab(type: Int) {
        // Every control is reset to its unselected look first, so only the branch for the given
        // type highlights anything.
        mSoftSalesText.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_black))
        mTab1Text.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_black))
        mTab2Text.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_black))
        mTab3Text.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_black))
        mTab4Text.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_black))
        mSoftSalesText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        mRootView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.app_transparent))

        mTab1Image.visibility = View.GONE
        mTab2Image.visibility = View.GONE
        mTab3Image.visibility = View.GONE
        mTab4Image.visibility = View.GONE

        // 收起已展开的弹窗
        if (mCategoryView.visibility == View.VISIBLE) {
            // performClick goes through onClick's toggle branches, so an open drawer or panel
            // closes along with the backdrop and arrow rotation.
            mCategoryText.performClick()
        }
        if (mMoreView.visibility == View.VISIBLE) {
            mSoftChoiceText.performClick()
        }

        // Types 0 to 3 are rows inside the sort panel, so the panel button is highlighted. Type 4
        // leaves it black because sales has its own button.
        if (type == 0 || type == 1 || type == 2 || type == 3) {
            mShowDownImageView.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(mActivity, R.color.app_color_red_dark))
            mSoftChoiceText.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_red_dark))
            mSoftChoiceText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            mShowDownImageView.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(mActivity, R.color.app_color_black))
            mSoftChoiceText.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_black))
            mSoftChoiceText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        // Any type outside 0 to 4 leaves every control unhighlighted and keeps the panel button's
        // current label.
        when (type) {
            0 -> {
                mTab1Image.visibility = View.VISIBLE
                mTab1Text.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_red_dark))
                mSoftChoiceText.text = mActivity.getString(R.string.app_home_v7_behavior_recommend)
            }
            1 -> {
                mTab2Image.visibility = View.VISIBLE
                mTab2Text.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_red_dark))
                mSoftChoiceText.text = mActivity.getString(R.string.app_order_v3_sort_sales)
            }
            2 -> {
                mTab3Image.visibility = View.VISIBLE
                mTab3Text.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_red_dark))
                mSoftChoiceText.text = mActivity.getString(R.string.app_order_v3_sort_new)
            }
            3 -> {
                mTab4Image.visibility = View.VISIBLE
                mTab4Text.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_red_dark))
                mSoftChoiceText.text = mActivity.getString(R.string.app_shop_v7_hight_rank)
            }
            // Choosing sales resets the panel button's label to the first row's text.
            4 -> {
                mSoftSalesText.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_red_dark))
                mSoftSalesText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mSoftChoiceText.text = mActivity.getString(R.string.app_home_v7_behavior_recommend)
            }
        }
    }

    /**
     * 恢复默认排序并可选择立刻通知列表
     * @param isNotify true 会调用 notifySortChanged 强制刷新
     */
    fun resetSort(isNotify: Boolean) {
        // Also resetting mLast* to -1 means a later notifySortChanged(false) with the default sort
        // does not fire, because both pairs then match.
        selectTab(0)
        mSortField = -1
        mSortType = -1
        mLastSortField = -1
        mLastSortType = -1
        // Pass false when the caller will request data itself and only the UI should return to the
        // default.
        if (isNotify) {
            notifySortChanged(true)
        }
    }

    /*触发刷新*/
    fun notifySortChanged(isChanged: Boolean) {
        // For example, after the second row is clicked, mSortField/mSortType become 4/2 while the
        // last pair is -1/-1, so the listener fires. A second click on that row finds 4/2 on both
        // sides and skips the callback unless isChanged is true.
        if (mLastSortField != mSortField || mLastSortType != mSortType || isChanged) {
            DebugLog.logInfo(TAG, "排序 sortField:$mSortField  sortType:$mSortType")
            mListener?.onSortChanged(
                true,
                mSortField,
                mSortType,
                mSelectedColors,
                mSelectedSizes,
                mDiscountLower,
                mDiscountUpper,
                mPriceLower,
                mPriceUpper,
                mSelectCategoryList
            )
            // The pair is recorded only after the listener has been called, so it reflects the
            // last sort actually delivered.
            mLastSortField = mSortField
            mLastSortType = mSortType
        } else {
            DebugLog.logError(TAG, "")
        }
    }

    /**
     * sortType is the code chosen by onClick: 5 for sales and 1, 8, 3, 4 for the four panel rows.
     * For 2022010402 a fixed event name is used, and otherwise mTrackPage is used.
     */
    fun trackSortEvent(sortType: Int) {
        if (mType == 2022010402) {
            EventLogger.instance.logEvent(
                mActivity,
                "mid_page_sort",
                mapOf("" to 2, "" to sortType)
            )
        } else {
            EventLogger.instance.logEvent(
                mActivity,
                mTrackPage,
                mapOf("" to sortType, "sortType" to sortType)
            )
        }
    }

    /** 以当前排序与筛选条件直接通知列表刷新 */
    fun refresh(isChanged: Boolean) {
        // Unlike notifySortChanged, this neither compares nor updates
        // mLastSortField/mLastSortType, and it passes isChanged straight through to the listener.
        mListener?.onSortChanged(
            isChanged,
            mSortField,
            mSortType,
            mSelectedColors,
            mSelectedSizes,
            mDiscountLower,
            mDiscountUpper,
            mPriceLower,
            mPriceUpper,
            mSelectCategoryList
        )
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // Empty branch that consumes taps on the top bar so nothing else handles them.
        if (v == mAllTopView) {
            // 拦截点击，不做处理
        } else if (v == mCategoryClearView) {
            //清空item的选中状态
            mCategoryBean?.midPageCustomCategoryList?.let {
                // Rebinding with isClear true unselects every bean in the list.
                // applyCategoryFilter then rebuilds an empty id list and requests a new count.
                bindCategories(it, true)
            }
            applyCategoryFilter(true)
        } else if (v == mCategoryDoneView) {
            // The drawer is closed through the category button's click path, which runs only while
            // that button is visible.
            mFilterPopupWindow?.applyFilter(false)
            //关闭分类弹窗
            if (mCategoryText.visibility == View.VISIBLE) {
                mCategoryText.performClick()
            }
        } else if (v == mBg) {
            // Each open panel is closed through its own button's toggle branch so that arrows and
            // styles reset too.
            if (mMoreView.visibility == View.VISIBLE) {
                mSoftChoiceText.performClick()
            }
            if (mCategoryView.visibility == View.VISIBLE) {
                mCategoryText.performClick()
            }
        } else if (v == mSoftChoiceText || v == mShowDownImageView) {
            // Opening the sort panel hides the category drawer directly, without restoring the
            // category button's red bold style.
            if (mMoreView.visibility == View.GONE) {
                mBg.visibility = View.VISIBLE
                mShowDownImageView.rotation = 180f
                mMoreView.visibility = View.VISIBLE
                mCategoryView.visibility = View.GONE
                mCategoryImage.rotation = 0f
            } else {
                mBg.visibility = View.GONE
                mShowDownImageView.rotation = 0f
                mMoreView.visibility = View.GONE
            }
        } else if (v == mFilterText || v == mFilterImage) {
            // Before the popup is shown, any open drawer or panel is collapsed so the backdrop and
            // arrows reset.
            mFilterPopupWindow?.show(true)
            if (mCategoryView.visibility == View.VISIBLE) {
                mCategoryText.performClick()
            }
            if (mMoreView.visibility == View.VISIBLE) {
                mSoftChoiceText.performClick()
            }
            if (mType == 2022010402) {
                EventLogger.instance.logEvent(
                    mActivity,
                    "mid_page_sort",
                    MapParams.of(3, "")
                )
            } else if (mType == 2021121305) {
                EventLogger.instance.logEvent(mActivity, "self_category_pl_filter")
            }
        } else if (v == mCategoryText || v == mCategoryImage) {
            // Opening the drawer hides the sort panel directly and turns its arrow back. Closing
            // hides the shared backdrop as well.
            if (mCategoryView.visibility == View.GONE) {
                mCategoryText.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_red_dark))
                mCategoryText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mBg.visibility = View.VISIBLE
                mCategoryView.visibility = View.VISIBLE
                mCategoryImage.rotation = 180f
                mMoreView.visibility = View.GONE
                mShowDownImageView.rotation = 0f
                if (mType == 2022010402) {
                    EventLogger.instance.logEvent(
                        mActivity,
                        "mid_page_sort",
                        MapParams.of(1, "")
                    )
                }
            } else {
                mCategoryText.setTextColor(ContextCompat.getColor(mActivity, R.color.app_color_black))
                mCategoryText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mBg.visibility = View.GONE
                mCategoryView.visibility = View.GONE
                mCategoryImage.rotation = 0f
            }
        } else if (v == mSoftSalesText) {
            // Sales uses field 1 and type 2. As with each sort button, the order is: set the pair,
            // restyle, log, then notify only if the pair changed.
            mSortField = 1
            mSortType = 2
            selectTab(4)
            trackSortEvent(5)
            notifySortChanged(false)
        } else if (v == mTab1) {
            // The first row restores the default pair -1/-1.
            mSortField = -1
            mSortType = -1
            selectTab(0)
            trackSortEvent(1)
            notifySortChanged(false)
        } else if (v == mTab2) {
            // The second row uses field 4 and type 2.
            mSortField = 4
            mSortType = 2
            selectTab(1)
            trackSortEvent(8)
            notifySortChanged(false)
        } else if (v == mTab3) {
            // The third and fourth rows share field 2 but differ in type, 2 here and 1 below.
            mSortField = 2
            mSortType = 2
            selectTab(2)
            trackSortEvent(3)
            notifySortChanged(false)
        } else if (v == mTab4) {
            // Field 2 with type 1. If the third row was last delivered, only the type differs, and
            // that still makes notifySortChanged fire.
            mSortField = 2
            mSortType = 1
            selectTab(3)
            trackSortEvent(4)
            notifySortChanged(false)
        }
    }


}
