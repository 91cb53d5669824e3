/*
 * Shows up to ten sub-category tiles with an icon and a name. Binding and tap behaviour match
 * SecondCategory2Adapter, but it uses a different layout and logs the event
 * home_categories_class_2. Tapping a tile starts OneCategoryActivity for its id and name, then
 * logs the event with the category id.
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
import analytics.EventLogger
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.OneCategoryActivity
import com.valrenor.shopsave.bean.CategoryBean
import image.ImageLoader2

class SecondCategoryAdapter(private val context: Context) : BaseListAdapter<CategoryBean>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return SecondCategoryViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_second_category, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tempData = items[position]
        (holder as SecondCategoryViewHolder).apply {
            // The default drawable serves both as ImageLoader2's fallback and as Glide's error
            // image, so a tile whose icon fails to load still shows it.
            val requestManager = Glide.with(context)
            ImageLoader2.load(
                tempData.image, context, requestManager, R.drawable.defult_img_10
            ).error(R.drawable.defult_img_10).into(iconIv)
            nameTv.text = tempData.categoryName
            // Each bind installs a fresh handler tied to this row's tempData, so a recycled tile
            // opens the category it now shows.
            itemView.setSingleClickListener {
                OneCategoryActivity.start(context, tempData.id, tempData.categoryName, null)
                EventLogger.instance.logEvent(
                    context,
                    "home_categories_class_2",
                    mapOf(
                        "categoryId" to tempData.id
                    )
                )
            }
        }
    }

    // Shows at most 10 categories
    override fun getItemCount(): Int {
        // With 4 items this returns the base count. With 25 items it returns 10, so only positions
        // 0 to 9 are ever bound and the other items are never shown.
        return if (items.size < 10) {
            super.getItemCount()
        } else {
            // The cap does not shrink items itself, so any code reading items still sees the full
            // list.
            10
        }
    }

    private class SecondCategoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val nameTv = itemView.findViewById<TextView>(R.id.tv_category_name)
        val iconIv = itemView.findViewById<ImageView>(R.id.iv_category)
    }
}
