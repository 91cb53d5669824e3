/*
 * Shows filter options as text chips whose look follows each item's isSelected flag. A selected
 * chip gets a stroked background drawable and theme_01 text. An unselected chip gets a white
 * background and color_1F2226 text. Because each branch sets both the background and the text
 * color, a recycled view never keeps the other state's style.
 */
package app.selforder

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.SelfFilterItemBean
import androidx.core.content.ContextCompat

class FilterAdapter(
    val context: Context
): BaseListAdapter<SelfFilterItemBean>(){

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = items[position]
        val viewHolder = holder as FilterViewHolder
        viewHolder.title.text = data.title
        // Selection is read from the bean, so after the flag changes the row must be bound again,
        // for example through a RecyclerView notify call, before the chip's look changes.
        if (data.isSelected){
            viewHolder.title.setBackgroundResource(R.drawable.shape_0857ff_stroke_2dp)
            viewHolder.title.setTextColor(ContextCompat.getColor(context,R.color.theme_01))
        }else{
            viewHolder.title.setBackgroundColor(ContextCompat.getColor(context,R.color.color_white))
            viewHolder.title.setTextColor(ContextCompat.getColor(context,R.color.color_1F2226))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FilterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_self_filter, parent, false))
    }

    class FilterViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val title =itemView.findViewById<TextView>(R.id.title)
    }

}
