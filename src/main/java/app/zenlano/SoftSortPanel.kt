package app.zenlano

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import app.log.DebugLog

/**
 * 排序模块
 */
class SoftSortPanel : View.OnClickListener {

    lateinit var mContext: Context
    lateinit var panelView: View
    var sortChangeListener: SortChangeListener? = null

    lateinit var tv_1: TextView
    lateinit var tv_2: TextView
    lateinit var tv_3: TextView
    lateinit var tv_soft_choice: TextView
    lateinit var iv_show_down: ImageView
    lateinit var ll_more: LinearLayout

    lateinit var tv_soft_category: TextView
    lateinit var iv_show_down_category: ImageView
    lateinit var rv_soft: RecyclerView

    /**
     * These start at -1 so the first notifySortChanged always reports, because sortField starts at
     * 1.
     */
    var lastSortField = -1
    private var lastCampaignTypeId: Long = -1

    /**
     * 排序条件
     */
    var sortField = 1

    /**
     * 分类ID
     */
    var campaignTypeId: Long = -1

    /**
     * The selected tab is shown in gray9 and the others in blue. Option 4 tints the dropdown blue
     * and leaves all three tabs blue.
     */
    fun applySortSelection(option: Int) {
        if (option == 4) {
            iv_show_down.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.blue))
            tv_soft_choice.setTextColor(ContextCompat.getColor(mContext, R.color.blue))
        } else {
            iv_show_down.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.gray9))
            tv_soft_choice.setTextColor(ContextCompat.getColor(mContext, R.color.gray9))
        }
        tv_1.setTextColor(ContextCompat.getColor(mContext, R.color.blue))
        tv_2.setTextColor(ContextCompat.getColor(mContext, R.color.blue))
        tv_3.setTextColor(ContextCompat.getColor(mContext, R.color.blue))
        // Options 1–3 also close the more panel and reset its arrow; any other value changes only
        // colors.
        when (option) {
            1 -> {
                tv_1.setTextColor(ContextCompat.getColor(mContext, R.color.gray9))
                ll_more.visibility = View.GONE
                tv_soft_choice.text = mContext.getString(R.string.text_release_time)
                iv_show_down.rotation = 0f
            }

            2 -> {
                tv_2.setTextColor(ContextCompat.getColor(mContext, R.color.gray9))
                ll_more.visibility = View.GONE
                tv_soft_choice.text = mContext.getString(R.string.text_sort_default)
                iv_show_down.rotation = 0f
            }

            3 -> {
                tv_3.setTextColor(ContextCompat.getColor(mContext, R.color.gray9))
                ll_more.visibility = View.GONE
                tv_soft_choice.text = mContext.getString(R.string.text_flow)
                iv_show_down.rotation = 0f
            }
        }
    }

    /**
     * 排序条件或者分类变化通知
     */
    fun notifySortChanged() {
        // Reports only when sortField or campaignTypeId differs from the last reported pair, so
        // repeated taps on the same tab fire nothing.
        if (lastSortField == sortField && lastCampaignTypeId == campaignTypeId) {
            DebugLog.logError("ZenlaNoStoreUtil", "排序不变")
        } else {
            DebugLog.logInfo("ZenlaNoStoreUtil", "排序 sortField:$sortField  mCampaignTypeId:$campaignTypeId")
            sortChangeListener?.onSortChanged(sortField, campaignTypeId)
            lastSortField = sortField
            lastCampaignTypeId = campaignTypeId
        }
    }

    /**
     * Receives the sort field (1–3 from the tabs) and the category ID (-1 before any choice, 0 for
     * "all").
     */
    interface SortChangeListener {
        fun onSortChanged(sortField: Int, campaignTypeId: Long)
    }

    /**
     * The sort dropdown and the category list are exclusive: opening either closes the other and
     * resets its arrow. A rotation of 180° marks open, 0° closed.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        if (v == tv_soft_choice || v == iv_show_down) {
            if (ll_more.visibility == View.GONE) {
                iv_show_down.rotation = 180f
                ll_more.visibility = View.VISIBLE
                rv_soft.visibility = View.GONE
                iv_show_down_category.rotation = 0f
            } else {
                iv_show_down.rotation = 0f
                ll_more.visibility = View.GONE
            }
        } else if (v == tv_soft_category || v == iv_show_down_category) {
            if (rv_soft.visibility == View.GONE) {
                iv_show_down_category.rotation = 180f
                rv_soft.visibility = View.VISIBLE
                iv_show_down.rotation = 0f
                ll_more.visibility = View.GONE
            } else {
                iv_show_down_category.rotation = 0f
                rv_soft.visibility = View.GONE
            }
        } else if (v == tv_1) {
            // sortField must be set before notifying, because notifySortChanged reads it.
            sortField = 1
            applySortSelection(1)
            TextUtils.isEmpty("")

            notifySortChanged()
        } else if (v == tv_2) {
            sortField = 2
            applySortSelection(2)
            TextUtils.isEmpty("")

            notifySortChanged()
        } else if (v == tv_3) {
            sortField = 3
            applySortSelection(3)
            TextUtils.isEmpty("")

            notifySortChanged()
        }
    }


}
