/*
 * Shows sub-categories as rows with an icon and a name. Tapping a row opens OneCategoryActivity
 * for that category and records an analytics event. It works like SecondCategoryAdapter but
 * differs in three ways: the row layout, the event name, and the lack of a ten-row limit.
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

class SecondCategory2Adapter(private val context: Context) :
    BaseListAdapter<CategoryBean>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return SecondCategory2ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_second_category2, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tempData = items[position]
        (holder as SecondCategory2ViewHolder).apply {
            val requestManager = Glide.with(context)
            // ImageLoader2 receives the default drawable as its fallback, and Glide gets it again
            // as the error image. A missing or failed icon therefore shows the default drawable.
            ImageLoader2.load(
                tempData.image, context, requestManager, R.drawable.defult_img_10
            ).error(R.drawable.defult_img_10).into(iconIv)
            nameTv.text = tempData.categoryName
            // The handler captures tempData from this bind. When the holder is rebound for another
            // row, a new handler with that row's data replaces it.
            itemView.setSingleClickListener {
                // The category is identified by id and name alone, and the fourth argument is
                // passed as null.
                OneCategoryActivity.start(context, tempData.id, tempData.categoryName, null)
                // Logged after the activity is started. The event carries only the category id.
                EventLogger.instance.logEvent(
                    context,
                    "categories_choose_class_2",
                    mapOf(
                        "categoryId" to tempData.id
                    )
                )
            }
        }
    }

    private class SecondCategory2ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val nameTv = itemView.findViewById<TextView>(R.id.tv_category_name)
        val iconIv = itemView.findViewById<ImageView>(R.id.iv_category)
    }
}
