/*
 * Runs a sort bar inside a given view: a collapsible options panel (ll_more) with four choices, a
 * separate sales button and a checkbox. Each control maps to a (codeType, sortField, sortType)
 * triple that is passed to an OnSoftListener. setData must run first, because it binds every
 * lateinit view and the context that onClick, changeColor and logEvent use. A selection updates
 * the current triple, recolors the widgets through changeColor and logs an analytics event. It
 * then calls goSearch, which tells the listener only when the triple differs from the last one it
 * sent; changeToZero resets to default order.
 */
package com.valrenor.shopsave.utils.soft

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valrenor.shopsave.R
import com.valrenor.shopsave.utils.Jlog
import analytics.EventLogger

class ZenlaNoUtil : View.OnClickListener {
    private val TAG = ZenlaNoUtil::class.java.simpleName


    private lateinit var mContext: Context
    private var mOnSoftListener: OnSoftListener? = null

    /**
     * codeType is 1 while cb is checked and 0 otherwise; sortField and sortType use -1 for default
     * order.
     */
    private var codeType = 0
    private var sortField = -1
    private var sortType = -1
    /**
     * The triple last sent by goSearch. lastCodeType starts at -1, so the first goSearch call
     * always differs on codeType and reaches the listener.
     */
    private var lastCodeType = -1
    private var lastSortField = -1
    private var lastSortType = -1

    private var mEventName = ""
    private var mSearchContent = ""


    private lateinit var ll_more: LinearLayout
    private lateinit var tv_soft_choice: TextView
    private lateinit var iv_show_down: ImageView
    private lateinit var tv_soft_sales: TextView
    private lateinit var cb: CheckBox
    private lateinit var tv_1: TextView
    private lateinit var tv_2: TextView
    private lateinit var tv_3: TextView
    private lateinit var tv_4: TextView
    private lateinit var view_2: View


    /**
     * Starts with the panel collapsed and with tv_1 and the arrow red, matching default order.
     * listSoftType 1 hides tv_2 (the commission option), its view_2 and the checkbox; 3 hides only
     * the checkbox; any other value keeps everything shown.
     */
    fun setData(view: View, context: Context, listSoftType: Int, listener: OnSoftListener, eventName: String = "") {
        mEventName = eventName
        mContext = context
        ll_more = view.findViewById(R.id.ll_more)
        tv_soft_choice = view.findViewById(R.id.tv_soft_choice)
        iv_show_down = view.findViewById(R.id.iv_show_down)
        tv_soft_sales = view.findViewById(R.id.tv_soft_sales)
        cb = view.findViewById(R.id.cb)
        tv_1 = view.findViewById(R.id.tv_1)
        tv_2 = view.findViewById(R.id.tv_2)
        tv_3 = view.findViewById(R.id.tv_3)
        tv_4 = view.findViewById(R.id.tv_4)
        view_2 = view.findViewById(R.id.view_2)

        ll_more.visibility = View.GONE
        iv_show_down.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red))
        tv_1.setTextColor(ContextCompat.getColor(context, R.color.red))


        //排序点击
        tv_soft_choice.setOnClickListener(this)
        iv_show_down.setOnClickListener(this)
        tv_soft_sales.setOnClickListener(this)
        tv_1.setOnClickListener(this)
        tv_2.setOnClickListener(this)
        tv_3.setOnClickListener(this)
        tv_4.setOnClickListener(this)
        // Event 6 is logged only on checking, not on unchecking. The toggle also collapses the
        // panel before goSearch runs, keeping the current sortField and sortType.
        cb.setOnCheckedChangeListener { buttonView, isChecked ->
            codeType = if (isChecked) {
                logEvent(6)
                1
            } else {
                0
            }
            iv_show_down.rotation = 0f
            ll_more.visibility = View.GONE
            goSearch()
        }
        mOnSoftListener = listener

        when (listSoftType) {
            1 -> {
                view_2.visibility = View.GONE
                tv_2.visibility = View.GONE
                cb.visibility = View.GONE
            }
            3 -> {
                cb.visibility = View.GONE
            }
        }
    }

    /**
     * When non-empty, this text is added to every later analytics event as searchContent.
     */
    fun setSearchData(searchData: String) {
        mSearchContent = searchData
    }

    /**
     * 修改到默认排序
     */
    fun changeToZero(needRefresh: Boolean = true) {
        // Clears both the current and the remembered sort values but leaves codeType and
        // lastCodeType alone. With needRefresh, it calls the listener directly with isClickSort
        // false, skipping goSearch's change check. Afterwards, tapping tv_1 gives (-1, -1); this
        // matches the cleared values, so if codeType is unchanged, goSearch sends nothing.
        changeColor(0)
        sortField = -1
        sortType = -1
        lastSortField = -1
        lastSortType = -1
        if (needRefresh) {
            mOnSoftListener?.sort(codeType, -1, -1, false)
        }
    }

    /**
     * Only collapses an open panel; the current selection and the listener are untouched.
     */
    fun closeView() {
        if (ll_more.visibility == View.VISIBLE) {
            iv_show_down.rotation = 0f
            ll_more.visibility = View.GONE
        }
    }


    override fun onClick(v: View?) {
        v ?: return
        // The header text and the arrow both toggle the panel; the arrow is turned 180 degrees
        // while the panel is open.
        if (v == tv_soft_choice || v == iv_show_down) {
            if (ll_more.visibility == View.GONE) {
                iv_show_down.rotation = 180f
                ll_more.visibility = View.VISIBLE
            } else {
                iv_show_down.rotation = 0f
                ll_more.visibility = View.GONE
            }
        } else if (v == tv_soft_sales) {
            sortField = 1
            sortType = 2
            changeColor(4)
            logEvent(5)
            goSearch()
        }else if (v == tv_1) {
            sortField = -1
            sortType = -1
            changeColor(0)
            logEvent(1)
            goSearch()
        }else if (v == tv_2) {
            sortField = 3
            sortType = 2
            changeColor(1)
            logEvent(2)
            goSearch()
        }else if (v == tv_3) {
            sortField = 2
            sortType = 2
            changeColor(2)
            logEvent(3)
            goSearch()
        }else if (v == tv_4) {
            sortField = 2
            sortType = 1
            changeColor(3)
            logEvent(4)
            goSearch()
        }
    }

    /**
     * Types 0 to 3 mark one panel option red, keep the header and arrow red, and put that option's
     * label in tv_soft_choice. Type 4 marks sales red, turns the header and arrow grey (c6), and
     * resets the label to choice. Every handled type collapses the panel and resets the arrow.
     */
    private fun changeColor(type: Int) {
        if (type == 4) {
            iv_show_down.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.c6))
            tv_soft_choice.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
        } else {
            iv_show_down.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.red))
            tv_soft_choice.setTextColor(ContextCompat.getColor(mContext, R.color.red))
        }
        // Every option goes grey first, so at most one stays red after the when block.
        tv_1.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
        tv_2.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
        tv_3.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
        tv_4.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
        tv_soft_sales.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
        when (type) {
            0 -> {
                tv_1.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                ll_more.visibility = View.GONE
                tv_soft_choice.text= mContext.getString(R.string.choice)
                iv_show_down.rotation = 0f
            }
            1 -> {
                tv_2.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                ll_more.visibility = View.GONE
                tv_soft_choice.text = mContext.getString(R.string.commission_rate)
                iv_show_down.rotation = 0f
            }
            2 -> {
                tv_3.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                ll_more.visibility = View.GONE
                tv_soft_choice.text = mContext.getString(R.string.price_high_to_low)
                iv_show_down.rotation = 0f
            }
            3 -> {
                tv_4.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                ll_more.visibility = View.GONE
                tv_soft_choice.text = mContext.getString(R.string.price_low_to_high)
                iv_show_down.rotation = 0f
            }
            4 ->{
                tv_soft_sales.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                ll_more.visibility = View.GONE
                tv_soft_choice.text = mContext.getString(R.string.choice)
                iv_show_down.rotation = 0f
            }
        }

    }

    private fun goSearch() {
        // Tapping tv_3 twice shows the guard: the second tap finds (codeType, 2, 2) equal to the
        // last values, so it only logs an error line. logEvent has already run, so the event is
        // still recorded.
        if (lastCodeType != codeType || lastSortField != sortField || lastSortType != sortType) {
            Jlog.i(
                TAG,
                "排序 codeType:$codeType " + " sortField:$sortField " + " sortType:$sortType"
            )
            mOnSoftListener?.sort(codeType, sortField, sortType, true)
            lastCodeType = codeType
            lastSortField = sortField
            lastSortType = sortType
        } else {
            Jlog.e(TAG, "排序不变")
        }
    }

    /**
     * The sortType key holds the option code (1 to 6), not the sort direction.
     */
    private fun logEvent(optionCode: Int) {
        if (TextUtils.isEmpty(mSearchContent)) {
            EventLogger.instance.logEvent(
                mContext, mEventName, mapOf("sortType" to optionCode)
            )
        } else {
            EventLogger.instance.logEvent(
                mContext,
                mEventName,
                mapOf("searchContent" to mSearchContent, "sortType" to optionCode)
            )
        }
    }


    /**
     * isClickSort is true when goSearch calls this and false when changeToZero does.
     */
    interface OnSoftListener {
        fun sort(
            codeType: Int,
            sortField: Int,
            sortType: Int,
            isClickSort: Boolean
        ) //sortField 排序字段（-1：默认排序 1:销量 2:价格 3:佣金）sortType 排序方式：1 -asc 正序  2 -desc 倒序
    }
}
