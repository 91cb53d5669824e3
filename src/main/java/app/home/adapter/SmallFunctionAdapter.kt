/*
 * Binds ContentData items into cells sized as a fifth of itemWidth. Each cell shows a main image
 * through ImageLoader2 with a placeholder and error drawable, a tag icon loaded with Glide from
 * getImageUrl, and the item name.
 */
package app.home.adapter

import com.bumptech.glide.Glide
import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.utils.help.getImageUrl
import image.ImageLoader2

class SmallFunctionAdapter(val context: Context, val itemWidth: Int) :
    BaseListAdapter<ContentData>() {
    class FunctionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.iv_img)
        val icon: ImageView = itemView.findViewById(R.id.iv_tag)
        val title: TextView = itemView.findViewById(R.id.tv_name)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = items[position]
        // The cast holds because onCreateViewHolder creates only FunctionViewHolder.
        val viewHolder = holder as FunctionViewHolder
        val itemLp: ViewGroup.LayoutParams = viewHolder.itemView.layoutParams
        // five items share the given width
        itemLp.width = itemWidth / 5
        viewHolder.itemView.layoutParams = itemLp

        ImageLoader2.load(data.img, context, Glide.with(context), R.drawable.ic_placeholder)
            .error(R.drawable.ic_placeholder)
            .into(viewHolder.image)

        Glide.with(context)
            .load(getImageUrl(data.icon_img, context))
            .into(viewHolder.icon)
        viewHolder.title.text = data.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FunctionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_smll_fun, parent, false)
        )
    }
}
