/*
 * Lists midpage product categories as tabs that show only the category name. Each bind hides the
 * indicator image with INVISIBLE, which keeps its space, and sets the title from categoryName.
 * Nothing in this adapter makes the indicator visible again.
 */
package app.selforder

import adapter.base.BaseListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.MidpageSelfProductCategoryVo

class MidpageCategoryAdapter : BaseListAdapter<MidpageSelfProductCategoryVo>() {


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = items[position]
        val viewHolder = holder as MidpageViewHolder
        viewHolder.image.visibility = View.INVISIBLE
        viewHolder.title.text = data.categoryName

    }

    /**
     * Inflates rv_tab_self_midpage; the holder finds the indicator image and the title once.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MidpageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rv_tab_self_midpage, parent, false))
    }

    class MidpageViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val image =itemView.findViewById<ImageView>(R.id.iv_indicator)
        val title = itemView.findViewById<TextView>(R.id.title)
    }

}
