/*
 * Runs a sort-and-filter bar for a deal list. It finds the bar's child views, tracks the chosen
 * sort code and passes sort, filter and layout changes to an OnStoreSoftListener. setData must run
 * first, because it fills every lateinit view and the context; setShowType then shows the bar once
 * and sets it up per region. Clicks go through onClick, which updates sortField, recolours the
 * options through changeColor and calls goSearch; goSearch forwards the sort only when it differs
 * from lastSortField.
 */
package com.valrenor.shopsave.utils.soft

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.valrenor.shopsave.R
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import com.valrenor.shopsave.utils.view.pop.FilterDealsPop

/**
 * 列表排序工具
 */
class ZenlaNoDealUtil : View.OnClickListener {
    private val TAG = "ZenlaNoDealUtil"

    private lateinit var ll_more: LinearLayout
    private lateinit var tv_soft_choice: TextView
    private lateinit var iv_show_down: ImageView
    private lateinit var tv_1: TextView
    private lateinit var tv_2: TextView
    private lateinit var tv_3: TextView
    private lateinit var tv_4: TextView
    private lateinit var view_line1: View
    private lateinit var view_line2: View
    private lateinit var view_line3: View
    private lateinit var view_line4: View
    private lateinit var tv_soft_category: TextView
    private lateinit var tv_filter: TextView
    private lateinit var iv_list_line_style: ImageView
    private lateinit var mView: View
    private lateinit var mContext: FragmentActivity
    private var mOnSoftListener: OnStoreSoftListener? = null
    private var mRegion = 0
    private var mStyle = 0
    /**
     * Set by the first setShowType call, so the per-region setup never runs twice.
     */
    private var mShowTypeAgin = false
    /**
     * Sort code sent to the listener: tv_3 sets 1, tv_4 sets 3, and tv_1/tv_2 get 0 or 2 from
     * changeSortField depending on the region's order.
     */
    private var sortField = 2
    private var mIsTwoRows = true //是否双列
    private var mEventName = "" //事件名称
    private var mSearchContent = "" //搜索词汇
    /**
     * -1 matches no sort code, so the next goSearch always forwards; changeToZero puts it back to
     * -1 to force a refresh.
     */
    private var lastSortField = -1 //上次排序字段
    /**
     * Only initFilterData creates it, so in other regions it stays null and a tap on tv_filter
     * only logs the event.
     */
    private var mFilterDealsPop: FilterDealsPop? = null //filter pop

    /**
     * Must precede every other call: it binds the views from the given bar, registers this object
     * for all clicks and selects the region's default sort.
     */
    fun setData(view: View, context: FragmentActivity, region: Int, listener: OnStoreSoftListener, eventName: String = "") {
        this.mView = view
        this.mEventName = eventName
        this.mContext = context
        ll_more = view.findViewById(R.id.ll_more)
        tv_soft_choice = view.findViewById(R.id.tv_soft_choice)
        iv_show_down = view.findViewById(R.id.iv_show_down)
        tv_1 = view.findViewById(R.id.tv_1)
        tv_2 = view.findViewById(R.id.tv_2)
        tv_3 = view.findViewById(R.id.tv_3)
        tv_4 = view.findViewById(R.id.tv_4)
        tv_soft_category = view.findViewById(R.id.tv_soft_category)
        tv_filter = view.findViewById(R.id.tv_filter)
        iv_list_line_style = view.findViewById(R.id.iv_list_line_style)
        view_line1 = view.findViewById(R.id.view_line1)
        view_line2 = view.findViewById(R.id.view_line2)
        view_line3 = view.findViewById(R.id.view_line3)
        view_line4 = view.findViewById(R.id.view_line4)

        ll_more.visibility = View.GONE
        tv_soft_category.visibility = View.GONE
        iv_show_down.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red))
        tv_1.setTextColor(ContextCompat.getColor(context, R.color.red))
        tv_soft_choice.setOnClickListener(this)
        iv_show_down.setOnClickListener(this)
        tv_1.setOnClickListener(this) //最新/优选
        tv_2.setOnClickListener(this) //优选/最新
        tv_3.setOnClickListener(this) //浏览最多
        tv_4.setOnClickListener(this) //折扣
        tv_filter.setOnClickListener(this) //filter
        iv_list_line_style.setOnClickListener(this)
        mOnSoftListener = listener
        mRegion = region
        // The whole bar stays hidden until setShowType makes it visible.
        mView.visibility = View.GONE
        // tv_1 always shows the region's default sort label, which is why tv_1 clicks call
        // changeSortField(true) in both orders.
        if (isLastFirst()) {
            tv_1.text = mContext.getString(R.string.latest)
            tv_2.text = mContext.getString(R.string.choice)
        } else {
            tv_1.text = mContext.getString(R.string.choice)
            tv_2.text = mContext.getString(R.string.latest)
        }
        // goSearch is not called here, so lastSortField stays -1 and the listener gets no sort
        // until a click or changeToZero.
        changeSortField(true)
        changeColor(1)
    }

    /**
     * 是否最新在前
     */
    private fun isLastFirst(): Boolean {
        // Only these two region codes put "latest" first.
        return mRegion == 2021052104 || mRegion == 2021052105
    }

    /**
     * 修改排序字段
     */
    private fun changeSortField(reverse: Boolean) {
        // reverse=true gives tv_1's sort. With region 2021052104, tv_1 is "latest" and the result
        // is 2; with any other region, tv_1 is "choice" and the result is 0. So "latest" is always
        // 2 and "choice" is always 0.
        if (isLastFirst()) {
            //最新在前
            sortField = if (reverse) {
                2
            } else {
                0
            }
        } else {
            //优选在前
            sortField = if (reverse) {
                0
            } else {
                2
            }
        }
    }

    /**
     * 设置搜索数据
     */
    fun setSearchData(searchData: String) {
        mSearchContent = searchData
    }

    /**
     * 设置显示类型
     */
    fun setShowType() {
        // Later calls return here and change nothing.
        if (mShowTypeAgin) {
            //只初始化一次
            return
        }
        mShowTypeAgin = true
        mView.visibility = View.VISIBLE
        // Only region 2021052104 sets mStyle to 1, which selects the alternate colours further
        // down.
        mStyle = 0
        when (mRegion) {
            // These regions get the filter popup. The two latest-first regions hide the filter and
            // layout toggle with INVISIBLE, so the row keeps its spacing.
            2021052101, 2021052102, 2021052103 -> {
                initFilterData()
            }
            2021052104 -> {
                iv_list_line_style.visibility = View.INVISIBLE
                tv_filter.visibility = View.INVISIBLE
                mStyle = 1
            }
            2021052105 -> {
                iv_list_line_style.visibility = View.INVISIBLE
                tv_filter.visibility = View.INVISIBLE
            }
            // These regions undo the VISIBLE set above and keep the bar hidden, but still build
            // the filter popup.
            2021052301, 2021052302 -> {
                mView.visibility = View.GONE
                initFilterData()
            }
        }

        if (mStyle != 0) {
            iv_show_down.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.c2))
            mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cn))
            ll_more.setBackgroundResource(R.drawable.c2_r5)
            tv_soft_choice.setTextColor(ContextCompat.getColor(mContext, R.color.c2))
        }
    }

    /**
     * 初始化filter数据
     */
    private fun initFilterData() {
        // The popup is anchored to the bar. A selection forwards the tags and categories, then
        // calls goSearch, which calls sort only if sortField changed since the last forwarded
        // value.
        mFilterDealsPop = FilterDealsPop(mContext, mView)
        mFilterDealsPop!!.setSelectListener(object : FilterDealsPop.SelectListener {
            override fun filterChoose(tags: MutableList<Long>, categories: MutableList<Long>) {
                mOnSoftListener?.filter(tags, categories)
                goSearch()
            }
        })
    }

    /**
     * 恢复默认排序
     * @param needRefresh 是否需要刷新
     */
    fun changeToZero(needRefresh: Boolean = true) {
        // Restores the same labels and highlight as setData, then clears lastSortField so goSearch
        // forwards the default sort even when it equals the current one. With needRefresh=false
        // nothing is sent now, but the next goSearch will still forward.
        if (isLastFirst()) {
            tv_1.text = mContext.getString(R.string.latest)
            tv_2.text = mContext.getString(R.string.choice)
        } else {
            tv_1.text = mContext.getString(R.string.choice)
            tv_2.text = mContext.getString(R.string.latest)
        }
        changeSortField(true)
        changeColor(1)
        lastSortField = -1
        if (needRefresh) {
            goSearch()
        }
    }

    /**
     * 关闭界面
     */
    fun closeView() {
        // Collapses the dropdown and resets the arrow; does nothing when the dropdown is already
        // hidden.
        if (ll_more.visibility == View.VISIBLE) {
            iv_show_down.rotation = 0f
            ll_more.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // A null view is ignored.
        v ?: return
        when (v) {
            // Toggles the dropdown, with the arrow turned 180 degrees while it is open.
            tv_soft_choice, iv_show_down -> {
                if (ll_more.visibility == View.GONE) {
                    iv_show_down.rotation = 180f
                    ll_more.visibility = View.VISIBLE
                } else {
                    iv_show_down.rotation = 0f
                    ll_more.visibility = View.GONE
                }
            }
            // tv_1 passes reverse=true and so gets the region's default sort code; tv_2 gets the
            // other one.
            tv_1 -> { //最新/优选
                changeSortField(true)
                changeColor(1)
                // The event is logged before goSearch, so taps that reselect the current sort are
                // still recorded.
                logEvent(sortField)
                goSearch()
            }
            tv_2 -> { //优选/最新
                changeSortField(false)
                changeColor(2)
                logEvent(sortField)
                goSearch()
            }
            tv_3 -> { //浏览最多
                sortField = 1
                changeColor(3)
                logEvent(sortField)
                goSearch()
            }
            tv_4 -> { //折扣
                sortField = 3
                changeColor(4)
                logEvent(sortField)
                goSearch()
            }
            tv_filter -> {
                mFilterDealsPop?.showPop()
                EventHelp.getInstance().logEvent(mContext, "deal_list_fliter")
            }
            iv_list_line_style -> {
                // Starts true, so the first tap switches to one column, shows the in1 icon and
                // logs type 2.
                mIsTwoRows = !mIsTwoRows
                iv_list_line_style.setImageResource(if (mIsTwoRows) {
                    R.mipmap.ic_list_style_line_in2
                } else {
                    R.mipmap.ic_list_style_line_in1
                })
                mOnSoftListener?.rvItemStyle(mIsTwoRows)
                EventHelp.getInstance().logEvent(mContext, "deal_list_filter_down", mapOf("type" to if (mIsTwoRows) 1 else 2))
            }
        }
    }

    /**
     * 改变Text颜色
     */
    private fun changeColor(type: Int) {
        // First greys all four options. It then highlights the chosen one in red, closes the
        // dropdown, copies its label into tv_soft_choice and resets the arrow. Any other type
        // leaves all four grey and the dropdown as it was.
        tv_1.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
        tv_2.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
        tv_3.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
        tv_4.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
        when (type) {
            1 -> {
                tv_1.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                ll_more.visibility = View.GONE
                if (isLastFirst()) {
                    // Matches the label setData gave tv_1 for this region.
                    tv_soft_choice.text = mContext.getString(R.string.latest)
                } else {
                    tv_soft_choice.text = mContext.getString(R.string.choice)
                }
                iv_show_down.rotation = 0f
            }
            2 -> {
                tv_2.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                ll_more.visibility = View.GONE
                if (isLastFirst()) {
                    tv_soft_choice.text = mContext.getString(R.string.choice)
                } else {
                    tv_soft_choice.text = mContext.getString(R.string.latest)
                }
                iv_show_down.rotation = 0f
            }
            3 -> {
                tv_3.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                ll_more.visibility = View.GONE
                tv_soft_choice.text = mContext.getString(R.string.most_viewed)
                iv_show_down.rotation = 0f
            }
            4 -> {
                tv_4.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                ll_more.visibility = View.GONE
                tv_soft_choice.text = mContext.getString(R.string.discount)
                iv_show_down.rotation = 0f
            }
        }
    }

    /**
     * 去搜索
     */
    private fun goSearch() {
        // Repeated picks of the same sort are dropped here, so the listener gets a sort call only
        // on a change.
        if (lastSortField != sortField) {
            Jlog.i(TAG, "排序 sortField:${sortField}")
            mOnSoftListener?.sort(sortField)
            lastSortField = sortField
        } else {
            Jlog.e(TAG, "排序不变")
        }
    }

    /**
     * 埋点记录
     */
    private fun logEvent(sortType: Int) {
        // Records the chosen sort code under the "id" key.
        EventHelp.getInstance().logEvent(mContext, "deal_list_soft_down", mapOf("id" to sortType))
    }

    /**
     * 排序接口
     */
    interface OnStoreSoftListener {
        /**
         * Receives 0 ("choice"), 1 (most viewed), 2 ("latest") or 3 (discount).
         */
        fun sort(sortField: Int)
        /**
         * 筛选
         */
        fun filter(tags: MutableList<Long>, categories: MutableList<Long>)
        /**
         * 修改样式
         */
        fun rvItemStyle(isTwoRows: Boolean)
    }
}
