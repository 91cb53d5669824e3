/*
 * Binds a section title row from the inherited homeBean. A non-empty xitemTitle is shown, stored
 * as the ITEMVIEW_TITLE tag on the item view, and makes a tap show the moreTitle toast.
 */
package app.home.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.valrenor.shopsave.ITEMVIEW_TITLE
import com.valrenor.shopsave.R
import com.valrenor.shopsave.utils.help.setSingleClickListener

/**
 * 显示分区标题
 */
class SectionTitleHolder(val context: Context, itemView: View) : HomeItemHolder(context, itemView) {
    val titleText: TextView = itemView.findViewById(R.id.titleText)

    fun bindTitle() {
        // The row is made visible before the null check, so a null homeBean leaves it visible with
        // its earlier text.
        itemView.visibility = View.VISIBLE
        val bean = homeBean ?: return
        // An empty title clears the earlier text, tag and click listener.
        if (bean.xitemTitle.length > 0) {
            itemView.setTag(ITEMVIEW_TITLE, bean.xitemTitle)
            titleText.text = bean.xitemTitle
            titleText.setSingleClickListener(block = {
                showToast(context.getString(R.string.moreTitle))
            })
        } else {
            itemView.setTag(ITEMVIEW_TITLE, null)
            titleText.text = ""
            titleText.setOnClickListener(null)
        }
    }
}
