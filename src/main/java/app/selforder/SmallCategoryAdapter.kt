/*
 * Binds subcategory tiles, each showing a title and an image and opening its category on tap. Each
 * bind sets the title, loads the image with Glide and replaces the click listener, so a recycled
 * tile always opens the category now bound to it. CategoryGroupAdapter creates an instance for
 * each group's nested grid.
 */
package app.selforder

import adapter.base.BaseListAdapter
import analytics.EventLogger
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.product2.CommonCartNumberActivity
import com.valrenor.shopsave.bean.SelfCategoryBean
import com.valrenor.shopsave.utils.help.getImageUrl
import com.bumptech.glide.Glide

class SmallCategoryAdapter (val context: Context) :BaseListAdapter<SelfCategoryBean>(){

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        val viewHolder = holder as SmallCategoryViewHolder
        viewHolder.title.text = data.title
        // The image address goes through getImageUrl with the context before loading;
        // ic_placeholder_image is used as both error and placeholder image.
        Glide.with(context).load(getImageUrl(data.image, context)).error(R.drawable.ic_placeholder_image)
            .placeholder(R.drawable.ic_placeholder_image).into(viewHolder.image)
        // A tap opens the cart-number category screen with the same fixed code as the four-slot
        // panel, then logs self_category_grade_click with 3 under vL1 and the category id under
        // vL2.
        viewHolder.itemView.setSingleClickListener {
            CommonCartNumberActivity.start(context, 2021123101, data.id, data.title)
            EventLogger.instance.logEvent(context, "self_category_grade_click", mapOf("vL1" to 3L, "vL2" to data.id))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SmallCategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_category_small, parent, false))
    }

    class SmallCategoryViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val title = itemView.findViewById<TextView>(R.id.title)
        val image = itemView.findViewById<ImageView>(R.id.image)
    }
}
