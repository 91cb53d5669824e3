/*
 * Shows plain text choices in a popup list. Each row is a TextView built in code rather than
 * inflated, and its text comes from the item's data field.
 */
package app.adapters

import adapter.base.BaseListAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.PopChooseData

class PopChooseAdapter : BaseListAdapter<PopChooseData>() {

    class PopChooseViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val tv = TextView(context)

        val lp =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        tv.layoutParams = lp

        tv.setTextColor(ContextCompat.getColor(context, R.color.app_bg_color))
        tv.textSize = 16f
        /**
         * Padding is in raw pixels (50 on the left, 30 top and bottom), so it changes with screen
         * density, while textSize 16f is in sp.
         */
        tv.setPadding(50, 30, 0, 30)

        tv.setBackgroundResource(R.drawable.app_alert_bt_china)
        return PopChooseViewHolder(tv)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The cast below holds because onCreateViewHolder always makes the TextView itself the row
        // root.
        val h = holder as PopChooseViewHolder
        (h.itemView as TextView).text = items[position].data
    }

}
