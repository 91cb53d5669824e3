/*
 * Drives a shared sort header for list screens. bind looks up the header's views, wires their
 * clicks and hides some options based on the list type. It must run before any other method,
 * because every view and the context are lateinit. A tap on an option makes onClick write
 * sortField and sortType, recolor the views through updateSelection, log an analytics event and
 * call notifyIfChanged. notifyIfChanged forwards the values to SortListener only when they differ
 * from the last ones sent. A tap on the label or arrow toggles the drop-down container instead,
 * and reset restores the default rule and reports it with isNotify false.
 */
package app.zenlano

import com.valrenor.shopsave.R
import analytics.EventLogger
import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.log.DebugLog
import app.tasks.MapParams

/**
 * 排序列表公共的header头部
 * 处理各排序选项的切换并通知监听
 */
class ZenlaNoHeader : View.OnClickListener {
    /**
     * Set only in bind; reading this or any view field below before bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var moreContainer: LinearLayout
    lateinit var softChoiceView: TextView  //更多
    lateinit var arrowView: ImageView
    lateinit var salesView: TextView   //销量
    lateinit var checkBox: CheckBox

    lateinit var optionOne: TextView  //默认
    lateinit var optionTwo: TextView
    lateinit var optionThree: TextView
    lateinit var optionFour: TextView
    lateinit var optionFive: TextView

    lateinit var dividerTop: View
    lateinit var dividerBottom: View
    var listener: SortListener? = null

    /**
     * No method of this class assigns it; it is sent unchanged with every onSortChanged call.
     */
    var sortCode = 0
    // -1:默认规则
    var sortField = -1
    // -1:默认规则
    var sortType = -1

    var eventName: String = ""  //自定义的事件名称


    /**
     * 重置为默认排序，更新UI
     * @param isNotify 是否通知监听
     */
    fun reset(isNotify:Boolean=true){
        // Slot 0 marks the default option and collapses the drop-down.
        updateSelection(0)
        sortField = -1
        sortType = -1

        // Syncing the last-sent field and type means a later tap on the default option, which also
        // yields -1/-1, is dropped by notifyIfChanged as unchanged once lastSortCode equals
        // sortCode.
        lastSortField = -1
        lastSortType = -1

        if(isNotify){
            // Reports -1, -1 with isNotify false, whereas notifyIfChanged always passes true.
            listener?.onSortChanged(sortCode,-1,-1,false)
        }
    }

    /**
     * Index is a selection slot, not a tracking index: 0 to 3 are optionOne to optionFour, 4 is
     * salesView and 5 is optionFive. Any other value only resets the option colors and leaves the
     * label, arrow and container as they were.
     */
    fun updateSelection(index: Int) {
        if (index == 4) {
            // The drop-down label and arrow turn plat_text_dark only for the sales slot; every
            // other slot shows them in plat_grey.
            arrowView.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.plat_text_dark))
            softChoiceView.setTextColor(ContextCompat.getColor(context, R.color.plat_text_dark))
        } else {
            arrowView.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.plat_grey))
            softChoiceView.setTextColor(ContextCompat.getColor(context, R.color.plat_grey))
        }

        // All options are first cleared to plat_text_dark, so only the option picked below ends up
        // in plat_grey.
        optionOne.setTextColor(ContextCompat.getColor(context, R.color.plat_text_dark))
        optionTwo.setTextColor(ContextCompat.getColor(context, R.color.plat_text_dark))
        optionThree.setTextColor(ContextCompat.getColor(context, R.color.plat_text_dark))
        optionFour.setTextColor(ContextCompat.getColor(context, R.color.plat_text_dark))
        optionFive.setTextColor(ContextCompat.getColor(context, R.color.plat_text_dark))
        salesView.setTextColor(ContextCompat.getColor(context, R.color.plat_text_dark))

        // Each branch also collapses the container and points the arrow down again, so picking an
        // option closes an open drop-down.
        when (index) {
            0 -> {
                optionOne.setTextColor(ContextCompat.getColor(context, R.color.plat_grey))
                moreContainer.visibility = View.GONE
                softChoiceView.setText(context.getString(R.string.soft_sort))  //默认
                arrowView.rotation = 0f //箭头不翻转 靠下
            }
            1 -> {
                optionTwo.setTextColor(ContextCompat.getColor(context, R.color.plat_grey))
                moreContainer.visibility = View.GONE
                softChoiceView.setText(context.getString(R.string.soft_sort_time))
                arrowView.rotation = 0f
            }
            2 -> {
                optionThree.setTextColor(ContextCompat.getColor(context, R.color.plat_grey))
                moreContainer.visibility = View.GONE
                softChoiceView.setText(context.getString(R.string.soft_sort_size))
                arrowView.rotation = 0f
            }
            3 -> {
                optionFour.setTextColor(ContextCompat.getColor(context, R.color.plat_grey))
                moreContainer.visibility = View.GONE
                softChoiceView.setText(context.getString(R.string.soft_sort_name))
                arrowView.rotation = 0f
            }
            4 -> {
                salesView.setTextColor(ContextCompat.getColor(context, R.color.plat_grey))
                moreContainer.visibility = View.GONE
                // Sales sits outside the drop-down, so the label falls back to the default sort
                // text.
                softChoiceView.setText(context.getString(R.string.soft_sort))
                arrowView.rotation = 0f
            }
            5 -> {
                optionFive.setTextColor(ContextCompat.getColor(context, R.color.plat_grey))
                moreContainer.visibility = View.GONE
                softChoiceView.setText(context.getString(R.string.soft_rank_fenlei))
                arrowView.rotation = 0f
            }
        }
    }


    /**
     * 用以监听通知哪些排序发生变化
     */
    var lastSortCode = -1
    var lastSortField = -1
    var lastSortType = -1
    /**
     * Compares all three values with the last ones sent. Only when at least one differs does it
     * log, call the listener with isNotify true and store the values. Because lastSortCode starts
     * at -1 and sortCode at 0, the first call always notifies.
     */
    fun notifyIfChanged(){
        if(lastSortCode == sortCode && lastSortField == sortField && lastSortType == sortType){
            //这3种都一样才防重复
            DebugLog.logError("ZenlaNoUtil","排序不变")
        }else {
            DebugLog.logInfo("ZenlaNoUtil","排序 codeType:${sortCode}  sortField:${sortField}  sortType:${sortType}")
            listener?.onSortChanged(sortCode,sortField,sortType,true)
            lastSortCode = sortCode
            lastSortField = sortField
            lastSortType = sortType
        }
    }

    /**
     * 上报排序选项的点击事件
     */
    fun trackSortClick(index: Int) {
        // With keyword empty, the event is logged under eventName with MapParams.of(index,
        // "sortType").
        val keyword = ""
        if (TextUtils.isEmpty(keyword)) {
            EventLogger.instance.logEvent(context, eventName, MapParams.of(index,"sortType"))
        } else {
            EventLogger.instance.logEvent(context, eventName, mapOf("searchContent" to "", "sortType" to index))
        }
    }


    /**
     * 绑定视图
     * @param codeType 如何识别哪个排序列表
     */
    fun bind(view: View, context: Context, codeType: Int, listener: SortListener, eventName: String="") {
        //统计事件名称
        this.eventName = eventName
        this.context = context

        moreContainer = view.findViewById(R.id.ll_more)
        softChoiceView = view.findViewById(R.id.tv_soft_choice)
        arrowView = view.findViewById(R.id.iv_show_down)
        salesView = view.findViewById(R.id.tv_soft_sales)
        checkBox = view.findViewById(R.id.cb)
        optionOne = view.findViewById(R.id.tv_1)
        optionTwo = view.findViewById(R.id.tv_2)
        optionThree = view.findViewById(R.id.tv_3)
        optionFour = view.findViewById(R.id.tv_4)
        optionFive = view.findViewById(R.id.tv_5)
        dividerTop = view.findViewById(R.id.view_2)
        dividerBottom = view.findViewById(R.id.view_5)

        // The starting colors and collapsed container match the default selection that
        // updateSelection(0) would show.
        moreContainer.visibility = View.GONE
        arrowView.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.plat_grey))
        optionOne.setTextColor(ContextCompat.getColor(context, R.color.plat_grey))
        softChoiceView.setOnClickListener(this)
        arrowView.setOnClickListener(this)
        salesView.setOnClickListener(this)

        optionOne.setOnClickListener(this)
        optionTwo.setOnClickListener(this)
        optionThree.setOnClickListener(this)
        optionFour.setOnClickListener(this)
        optionFive.setOnClickListener(this)

        // The checkbox gets its own listener, built around this header, instead of going through
        // onClick.
        checkBox.setOnCheckedChangeListener(MoreToggleListener(this))

        this.listener = listener

        // 按列表类型隐藏不需要的选项
        when(codeType){
            // codeType only decides which views hide. 1 drops dividerTop, optionTwo and the
            // checkbox. 2 drops optionFive and dividerBottom. 3 drops the checkbox, optionFive and
            // dividerBottom. Any other value keeps all of them.
            1 ->{
                dividerTop.visibility = View.GONE
                optionTwo.visibility = View.GONE
                checkBox.visibility = View.GONE
            }
            2 ->{
                optionFive.visibility = View.GONE
                dividerBottom.visibility = View.GONE
            }
            3 ->{
                checkBox.visibility = View.GONE
                optionFive.visibility = View.GONE
                dividerBottom.visibility = View.GONE
            }
        }
    }


    /**
     * Views are matched by reference against the fields set in bind; a view that matches none of
     * them does nothing.
     */
    override fun onClick(view: View?) {
        if (view == null) return
        // Toggles the drop-down: when closed it becomes visible with the arrow turned to 180°, and
        // when open it becomes gone with the arrow back at 0°.
        if (view == softChoiceView || view == arrowView) {
            if (moreContainer.visibility == View.GONE) {
                moreContainer.visibility = View.VISIBLE
                arrowView.rotation = 180f  //箭头翻转
            } else {
                moreContainer.visibility = View.GONE
                arrowView.rotation = 0f
            }
        } else {
            if (view == salesView) {   //销量
                // Every option branch follows the same order: write sortField and sortType,
                // recolor, log, then notify, so the listener receives the new values. Sales maps
                // to field 1, direction 2.
                sortField = 1
                sortType = 2
                updateSelection(4)
                trackSortClick(5)
                notifyIfChanged()
            } else{ //其他的上面选项
                if (view == optionOne) {   //默认
                    sortField = -1
                    sortType = -1
                    updateSelection(0)
                    trackSortClick(1)
                    notifyIfChanged()
                }else if (view == optionTwo) {
                    sortField = 3
                    sortType = 2
                    updateSelection(1)
                    trackSortClick(2)
                    notifyIfChanged()
                } else if (view == optionThree) {
                    sortField = 2
                    sortType = 2
                    updateSelection(2)
                    trackSortClick(3)
                    notifyIfChanged()
                } else if (view == optionFour) {
                    // Same field as optionThree; only the direction differs, 1 here against 2
                    // there.
                    sortField = 2
                    sortType = 1
                    updateSelection(3)
                    trackSortClick(4)
                    notifyIfChanged()
                } else if (view == optionFive) {
                    sortField = 4
                    sortType = 2
                    updateSelection(5)
                    // Tracking indices differ from selection slots: optionFive logs 8 and sales
                    // logs 5, while optionOne to optionFour log 1 to 4.
                    trackSortClick(8)
                    notifyIfChanged()
                }
            }
        }
    }

    /**
     * Receives the list's sortCode with the chosen field and direction; isNotify is false when
     * called from reset and true when called from notifyIfChanged.
     */
    interface SortListener {
        /**
         * 分类或排序发生变化
         * @param sortCode 排序插入code 用来识别哪个排序列表
         * @param sortField 排序类型
         * @param sortType 排序方向
         * @param isNotify 是否通知如何排序
         */
        fun onSortChanged(sortCode: Int, sortField: Int, sortType: Int, isNotify: Boolean)
    }

}
