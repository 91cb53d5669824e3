/*
 * Renders a selectable column of category tabs, each with an icon and a name. Selection is kept in
 * two places. The isSelected flag on each CategoryBean decides how a row is drawn.
 * selectedPosition tells the click handler which earlier tab to clear. A tap updates both, then
 * reports the new tab through itemClickListener.
 */
package app.adapter2

import com.bumptech.glide.Glide
import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.CategoryBean
import androidx.core.content.ContextCompat
import com.valrenor.shopsave.utils.help.getImageUrl

class CategoryTabAdapter(private val context: Context) : BaseListAdapter<CategoryBean>() {

    /**
     * Starts at 0, so row 0 counts as already selected and tapping it first does nothing. The two
     * records only agree if items[0] arrives with isSelected set to true. The value -1 stands for
     * no selected tab.
     */
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryTabViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_category_tab, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val index = holder.adapterPosition
        val tempData = items[position]
        (holder as CategoryTabViewHolder).apply {
            // Both branches set the marker visibility and the background because holders are
            // recycled. Without this, a row reused from a selected tab would keep the white
            // background and the marker.
            if (tempData.isSelected) {
                selectedIv.visibility = View.VISIBLE
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.white
                    )
                )
            } else {
                selectedIv.visibility = View.GONE
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.color_777777
                    )
                )
            }
            Glide.with(context).load(getImageUrl(tempData.image, context)).into(iconIv)
            nameTv.text = tempData.categoryName
            itemView.setSingleClickListener {
                // Tapping the tab that is already selected does nothing
                if (selectedPosition == position) {
                    return@setSingleClickListener
                }
                // Clears the old tab's flag and passes that item back through updateItem before
                // marking the new one. When selectedPosition is -1 this step is skipped.
                if (selectedPosition != -1) {
                    items[selectedPosition].isSelected = false
                    updateItem(selectedPosition, items[selectedPosition])
                }
                items[position].isSelected = true
                updateItem(position, items[position])
                selectedPosition = position
                // Fires only after both flags and selectedPosition are updated, so a listener that
                // reads items sees the new selection.
                itemClickListener?.onItemClick(position, items[position])
            }

        }
    }

    private class CategoryTabViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val nameTv = itemView.findViewById<TextView>(R.id.tv_tab_name)
        val iconIv = itemView.findViewById<ImageView>(R.id.iv_category)
        val selectedIv = itemView.findViewById<View>(R.id.cl_selected)
    }
}
