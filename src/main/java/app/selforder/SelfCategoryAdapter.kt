/*
 * Lists categories as single text tabs whose look follows each bean's isSelected flag.
 * selectCategory keeps one flag set and then redraws through refreshAll, so binding only has to
 * read the flag.
 */
package app.selforder

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.SelfCategoryBean

class SelfCategoryAdapter(@JvmField val context: Context) :
    BaseListAdapter<SelfCategoryBean?>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View? = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_self_tab_category, parent, false)
        return CategoryViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items!![position]
        val viewHolder: CategoryViewHolder = holder as CategoryViewHolder
        // Both branches set text color, background and fake bold, so a recycled row never keeps
        // the previous tab's style.
        if (item!!.isSelected) {
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.color_black))
            viewHolder.titleText.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_app_theme
                )
            )
            viewHolder.titleText.getPaint().setFakeBoldText(true)
        } else {
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.color_gray))
            viewHolder.titleText.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_bg
                )
            )
            viewHolder.titleText.getPaint().setFakeBoldText(false)
        }
        viewHolder.titleText.setText(item.title)
    }

    /**
     * Clears every item's flag before setting the one at position, so at most one tab is selected;
     * items must be set and position must be in range, or this throws.
     */
    fun selectCategory(position: Int) {
        for (categoryBean in items!!) {
            categoryBean!!.isSelected = false
        }
        items!![position]!!.isSelected = true
        refreshAll(0L)
    }

    /**
     * Holds the single title view, found once per holder.
     */
    class CategoryViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val titleText: TextView = itemView!!.findViewById<TextView>(R.id.title_text)
    }
}
