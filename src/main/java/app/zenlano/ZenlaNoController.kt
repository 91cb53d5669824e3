/*
 * Drives a deal list's sort and filter bar: clicks on its views set the sort field, highlight the
 * chosen option and its label, log events and notify a listener. The context, anchor view and view
 * fields are lateinit and must be assigned before onClick or applySortHighlight run, and
 * initFilterPopup before the filter button can show anything. notifySortChanged compares against
 * lastSortField, so the listener only hears real sort changes, and the filter popup's apply
 * callback reuses it.
 */
package app.zenlano

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import analytics.EventLogger
import androidx.core.content.ContextCompat
import app.log.DebugLog
import app.popup.GoodsFilterPopup
import app.popup.WindowDimmer
import app.tasks.MapParams
import com.valrenor.shopsave.R

class ZenlaNoController : View.OnClickListener {

    lateinit var context: FragmentActivity
    lateinit var anchorView: View

    var listMode = 0
    var dealListType = 0
    /**
     * Sort code sent to the listener: updateSortField yields 2 or 0, option 3 sets 1 and option 4
     * sets 3.
     */
    var sortField = 2
    /**
     * -1 differs from every code this class assigns, so the first sort choice reaches the
     * listener.
     */
    var lastSortField = -1
    var expanded = false
    var lineStyle = true

    interface ZenlaNoListener {
        fun onFilterChanged(tags: List<Long>, categories: List<Long>)
        fun onSortChanged(sortField: Int)
        fun onLineStyleChanged(isLineStyle: Boolean)
    }
    var listener: ZenlaNoListener? = null

    // 视图控件
    lateinit var softChoiceText: TextView
    lateinit var expandIcon: ImageView
    lateinit var moreLayout: LinearLayout
    lateinit var sortOption1: TextView
    lateinit var sortOption2: TextView
    lateinit var sortOption3: TextView
    lateinit var sortOption4: TextView
    lateinit var sortOption5: TextView
    lateinit var filterText: TextView
    lateinit var lineStyleIcon: ImageView

    lateinit var divider1: View
    lateinit var divider2: View
    lateinit var divider3: View
    lateinit var divider4: View

    var filterPopup: GoodsFilterPopup? = null

    /**
     * Resets options 1–4 to the normal colour, then for 1–4 highlights that option, collapses the
     * panel, sets the label and resets the arrow. In deal-list mode options 1 and 2 swap their
     * labels. Other values only reset colours.
     */
    fun applySortHighlight(option: Int) {
        // 重置所有选项的颜色
        sortOption1.setTextColor(ContextCompat.getColor(context, R.color.color_333_nightmode))
        sortOption2.setTextColor(ContextCompat.getColor(context, R.color.color_333_nightmode))
        sortOption3.setTextColor(ContextCompat.getColor(context, R.color.color_333_nightmode))
        sortOption4.setTextColor(ContextCompat.getColor(context, R.color.color_333_nightmode))

        when (option) {
            1 -> {
                sortOption1.setTextColor(ContextCompat.getColor(context, R.color.theme_color))
                moreLayout.visibility = View.GONE
                softChoiceText.text = if (isDealListMode()) context.getString(R.string.off_sku) else context.getString(R.string.off_str)
                expandIcon.rotation = 0f
            }
            2 -> {
                sortOption2.setTextColor(ContextCompat.getColor(context, R.color.theme_color))
                moreLayout.visibility = View.GONE
                softChoiceText.text = if (isDealListMode()) context.getString(R.string.off_str) else context.getString(R.string.off_sku)
                expandIcon.rotation = 0f
            }
            3 -> {
                sortOption3.setTextColor(ContextCompat.getColor(context, R.color.theme_color))
                moreLayout.visibility = View.GONE
                softChoiceText.text = context.getString(R.string.soft_hot)
                expandIcon.rotation = 0f
            }
            4 -> {
                sortOption4.setTextColor(ContextCompat.getColor(context, R.color.theme_color))
                moreLayout.visibility = View.GONE
                softChoiceText.text = context.getString(R.string.soft_new)
                expandIcon.rotation = 0f
            }
        }
    }

    /**
     * Example: in deal-list mode isUp=true means ascending, giving sortField 2; otherwise
     * isUp=true gives 0. Option 1 passes true, option 2 false.
     */
    fun updateSortField(isUp: Boolean) {
        // 特定列表类型下升降序含义相反
        val isAscending = if (isDealListMode()) isUp else !isUp
        sortField = if (isAscending) 2 else 0
    }
    fun notifySortChanged() {
        // Skips the listener when the code is unchanged, e.g. tapping the selected option again;
        // lastSortField only advances after the listener has been called.
        if (lastSortField == sortField) {
            DebugLog.logError("ZenlaNoDealUtil", "排序不变")
            return
        }
        DebugLog.logInfo("ZenlaNoDealUtil", "排序 sortField:"+sortField)
        listener?.onSortChanged(sortField)
        lastSortField = sortField
    }
    /**
     * Needs context and anchorView first and replaces any earlier popup. Applying reports tags and
     * categories, then resends the sort only if it changed.
     */
    fun initFilterPopup() {
        filterPopup = GoodsFilterPopup(context, anchorView).apply {
            setFilterListener(object : GoodsFilterPopup.FilterCallback {
                override fun onApply(tags: MutableList<Long>, categories: MutableList<Long>) {
                    this@ZenlaNoController.listener?.onFilterChanged(tags, categories)
                    this@ZenlaNoController.notifySortChanged()
                }
            })
        }
    }

    /**
     * These two list types reverse the up/down meaning and swap the labels of options 1 and 2.
     */
    fun isDealListMode(): Boolean {
        return dealListType == 2021052104
                || dealListType == 2021052105
    }

    fun trackSortClick(sortField: Int) {
        EventLogger.instance.logEvent(
            context,
            "deal_list_soft_down",
            MapParams.build(sortField, "id")
        )
    }

    override fun onClick(v: View?) {
        if (v == null) return

        // Branches are compared in order against the lateinit fields, so reaching an unassigned
        // one throws.
        when (v) {
            softChoiceText, expandIcon -> {
                if (moreLayout.visibility == View.GONE) {
                    expandIcon.rotation = 180f
                    moreLayout.visibility = View.VISIBLE
                } else {
                    expandIcon.rotation = 0f
                    moreLayout.visibility = View.GONE
                }
            }
            sortOption1 -> {
                // sortField is set before tracking and notifying, so both see the new value.
                updateSortField(true)
                applySortHighlight(1)
                trackSortClick(sortField)
                notifySortChanged()
            }
            sortOption2 -> {
                updateSortField(false)
                applySortHighlight(2)
                trackSortClick(sortField)
                notifySortChanged()
            }
            sortOption3 -> {
                sortField = 1
                applySortHighlight(3)
                trackSortClick(sortField)
                notifySortChanged()
            }
            sortOption4 -> {
                sortField = 3
                applySortHighlight(4)
                trackSortClick(sortField)
                notifySortChanged()
            }
            filterText -> {
                // Without initFilterPopup nothing opens, but the filter event is still logged.
                filterPopup?.let {
                    WindowDimmer.getInstance().dimWindow(floatArrayOf(1.0f, 0.6f), it.mActivity.window, -1L)
                    it.popupWindow.showAtLocation(anchorView, Gravity.END, 0, 0)
                }
                EventLogger.instance.logEvent(
                    context,
                    "deal_list_fliter"
                )
            }
            lineStyleIcon -> {
                // Flips the style, swaps the icon and notifies the listener, then logs type 1 for
                // the big-list style and 2 otherwise.
                lineStyle = !lineStyle
                lineStyleIcon.setImageResource(if (lineStyle) R.drawable.icon_biglist else R.drawable.icon_smalllist)
                listener?.onLineStyleChanged(lineStyle)

                val type = if (lineStyle) 1 else 2
                EventLogger.instance.logEvent(
                    context,
                    "deal_list_filter_down",
                    MapParams.build(type, "type")
                )
            }
        }
    }
}
