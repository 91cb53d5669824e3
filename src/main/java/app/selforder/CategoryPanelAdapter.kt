/*
 * Shows categories in rows of up to four fixed slots, where each list item is itself a list of
 * SelfCategoryBean. A bind gives each slot a single-click listener and a visibility based on the
 * row's size, then fills the occupied slots through bindCategoryItem. A tap on an occupied slot
 * goes to onCategoryClick, which opens CommonCartNumberActivity for that category and logs the
 * click with its id.
 */
package app.selforder

import adapter.base.BaseListAdapter
import analytics.EventLogger
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.config.AppRuntimeCache
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.product2.CommonCartNumberActivity
import com.valrenor.shopsave.bean.SelfCategoryBean
import com.valrenor.shopsave.utils.help.getImageUrl
import com.bumptech.glide.Glide

class CategoryPanelAdapter(
    val context:Context
): BaseListAdapter<List<SelfCategoryBean>>() {
    /**
     * A quarter of the screen width as reported by AppRuntimeCache; for example, 1080 px gives
     * 270.
     */
    private val itemWidth = AppRuntimeCache.getInstance().getScreenWidth(context) / 4

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val data = items[position]
        // Listeners and visibility are set again on every bind, so a recycled holder's live slots
        // always act on the current row's categories.
        val categoryPanelViewHolder = holder as CategoryPanelViewHolder

        // each slot opens its category only when the row actually has an item for it
        categoryPanelViewHolder.layout1.setSingleClickListener {
            if (data.size > 0) {
                onCategoryClick(data[0])
            }
        }
        categoryPanelViewHolder.layout2.setSingleClickListener {
            if (data.size > 1) {
                onCategoryClick(data[1])
            }
        }
        categoryPanelViewHolder.layout3.setSingleClickListener {
            if (data.size > 2) {
                onCategoryClick(data[2])
            }
        }
        categoryPanelViewHolder.layout4.setSingleClickListener {
            if (data.size > 3) {
                onCategoryClick(data[3])
            }
        }

        // INVISIBLE rather than GONE keeps the hidden slot's space in the layout; for example, a
        // row of size 2 shows slots 1 and 2 and hides slots 3 and 4.
        categoryPanelViewHolder.layout1.visibility = if (data.size > 0) View.VISIBLE else View.INVISIBLE
        categoryPanelViewHolder.layout2.visibility = if (data.size > 1) View.VISIBLE else View.INVISIBLE
        categoryPanelViewHolder.layout3.visibility = if (data.size > 2) View.VISIBLE else View.INVISIBLE
        categoryPanelViewHolder.layout4.visibility = if (data.size > 3) View.VISIBLE else View.INVISIBLE

        // Only indices 0 to 3 are bound; a category beyond the fourth in a row is ignored. Slots
        // past data.size are not written here; they are hidden above.
        for ((index,categoryItem) in data.withIndex()){
            when(index){
                0->{
                    bindCategoryItem(categoryItem,categoryPanelViewHolder.title1,categoryPanelViewHolder.image1)
                }

                1->{
                    bindCategoryItem(categoryItem,categoryPanelViewHolder.title2,categoryPanelViewHolder.image2)
                }

                2->{
                    bindCategoryItem(categoryItem,categoryPanelViewHolder.title3,categoryPanelViewHolder.image3)
                }

                3->{
                    bindCategoryItem(categoryItem,categoryPanelViewHolder.title4,categoryPanelViewHolder.image4)

                }
            }
        }
    }

    /**
     * Inflates the four-slot row layout; the holder finds all twelve slot views once.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryPanelViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_pdlsit_category, parent, false))
    }

    /**
     * Sets the slot title, then loads the image with ic_category_big as both placeholder and
     * error image.
     */
    fun bindCategoryItem(item:SelfCategoryBean,title:TextView,image:ImageView){
        title.text=item.title
        // getImageUrl turns the bean's image value into the address to load, using the context;
        // centerCrop scales the picture to fill the slot and crops whatever overflows.
        Glide.with(context).load(getImageUrl(item.image, context)).centerCrop()
            .placeholder(R.drawable.ic_category_big).error(R.drawable.ic_category_big)
            .into(image)
    }

    /**
     * Opens the cart-number category screen with the fixed code 2021123101 and the category's id
     * and title, then logs home_top_tab_self_category_click with the id under vL1.
     */
    private fun onCategoryClick(data: SelfCategoryBean){
        CommonCartNumberActivity.start(context, 2021123101, data.id, data.title)
        EventLogger.instance.logEvent(context, "home_top_tab_self_category_click", mapOf("vL1" to data.id))
    }


    /**
     * Holds the layout, image and title of each of the four slots, so binding does not search the
     * view tree again.
     */
    class CategoryPanelViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val layout1 = itemView.findViewById<LinearLayout>(R.id.layout1)
        val image1 =itemView.findViewById<ImageView>(R.id.iv_img_1)
        val title1=itemView.findViewById<TextView>(R.id.tv_title_1)

        val layout2 = itemView.findViewById<LinearLayout>(R.id.layout2)
        val image2 =itemView.findViewById<ImageView>(R.id.iv_img_2)
        val title2=itemView.findViewById<TextView>(R.id.tv_title_2)

        val layout3 = itemView.findViewById<LinearLayout>(R.id.layout3)
        val image3 =itemView.findViewById<ImageView>(R.id.iv_img_3)
        val title3=itemView.findViewById<TextView>(R.id.tv_title_3)

        val layout4 = itemView.findViewById<LinearLayout>(R.id.layout4)
        val image4 =itemView.findViewById<ImageView>(R.id.iv_img_4)
        val title4=itemView.findViewById<TextView>(R.id.tv_title_4)
    }
}
