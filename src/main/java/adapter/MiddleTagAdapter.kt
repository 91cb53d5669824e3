package adapter

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.MiddleVos

/**
 * The deal page's tags: one chip per middle page (MiddleVos) the deal belongs to, showing its
 * middleName; the click listener the page sets opens that middle page.
 */
class MiddleTagAdapter(private val context: Context) : BaseListAdapter<Any>() {

    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: TextView = itemView.findViewById(R.id.tv_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        TagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_deal_details_tag, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as TagViewHolder).contentView.text = (items[position] as MiddleVos).middleName
    }
}
