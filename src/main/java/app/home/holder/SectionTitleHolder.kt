package app.home.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.view.ViewClickUtils
import com.valrenor.shopsave.R

/**
 * 显示分区标题
 */
class SectionTitleHolder(val context: Context, itemView: View) : HomeItemHolder(context, itemView) {
    val titleText: TextView = itemView.findViewById(R.id.titleText)

    fun bindTitle() {
        // The view is made visible before the null check, so a holder without homeBean stays
        // visible.
        itemView.visibility = View.VISIBLE
        val bean = homeBean ?: return
        // An empty title leaves the earlier text and click listener in place.
        if (bean.xitemTitle.length > 0) {
            itemView.setTag(2021012901, bean.xitemTitle)
            titleText.text = bean.xitemTitle
            ViewClickUtils.setOnSingleClick(titleText, {
                openPage(context.getString(R.string.moreTitle))
            })
        }
    }
}
