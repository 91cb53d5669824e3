/*
 * Binds pages of images, where each page is one list of ContentData, into a layout with four image
 * slots. The image height is worked out once at construction from the screen width and then
 * applied to every slot on each bind. Binding first resets the visibility of all four slots from
 * the page size. It then shows, sizes and loads one slot for each item present. Taps go to the
 * optional listener with the item's index inside its page.
 */
package app.home.adapter

import com.bumptech.glide.Glide
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseListAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import app.display.DensityUtil
import com.valrenor.shopsave.utils.help.click
import app.config.AppRuntimeCache
import kotlin.math.roundToInt
import com.valrenor.shopsave.utils.help.getImageUrl
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class FourImageAdapter(private val context: Context) : BaseListAdapter<List<ContentData>>() {

    /**
     * Corner radius in pixels for the RoundedCorners transform, taken from 10dp so the corners
     * look the same across screen densities.
     */
    private val cornerRadius = DensityUtil.dp2px(context, 10f)

    /**
     * This is only a starting value, since the init block below always replaces it.
     */
    private var imageHeight = 200

    init {
        // Example: a 1080 px screen at density 3 loses 120 px for the 40dp, leaving 960. Half of
        // that is 480, and 480 × 0.69767 rounds to 335 px.
        val screenW = AppRuntimeCache.getInstance().getScreenWidth(context) - DensityUtil.dp2px(context, 40f)
        imageHeight = ((screenW / 2) * 0.69767).roundToInt()
    }

    class FourImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val firstImage: ImageView = itemView.findViewById(R.id.first_image)
        val secondImage: ImageView = itemView.findViewById(R.id.second_image)
        val thirdImage: ImageView = itemView.findViewById(R.id.third_image)
        val fourthImage: ImageView = itemView.findViewById(R.id.fourth_image)
    }

    /**
     * When this is null, taps on the images do nothing.
     */
    var listener: OnImageClickListener? = null

    interface OnImageClickListener {
        /**
         * position is the index within the page's own list, not the adapter position.
         */
        fun onImageClick(position: Int, data: ContentData)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vp2_four_img, parent, false)
        return FourImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val viewHolder = holder as FourImageViewHolder

        // Holders are recycled, so every slot's visibility is reset here before the loop below
        // shows the slots that have data. INVISIBLE slots keep their space, while GONE slots
        // collapse.
        when(items[position].size) {
            0 -> {
                viewHolder.firstImage.visibility = View.GONE
                viewHolder.secondImage.visibility = View.GONE
                viewHolder.thirdImage.visibility = View.GONE
                viewHolder.fourthImage.visibility = View.GONE
            }
            // With one item the loop shows only the first slot, and the second stays INVISIBLE,
            // still holding its space. With two items, both slots end up visible.
            1, 2 -> {
                viewHolder.firstImage.visibility = View.GONE
                viewHolder.secondImage.visibility = View.INVISIBLE
                viewHolder.thirdImage.visibility = View.GONE
                viewHolder.fourthImage.visibility = View.GONE
            }
            // Likewise, three items leave the fourth slot INVISIBLE, and four items show all
            // slots.
            3, 4 -> {
                viewHolder.firstImage.visibility = View.VISIBLE
                viewHolder.secondImage.visibility = View.VISIBLE
                viewHolder.thirdImage.visibility = View.VISIBLE
                viewHolder.fourthImage.visibility = View.INVISIBLE
            }
            else -> {
                viewHolder.firstImage.visibility = View.GONE
                viewHolder.secondImage.visibility = View.GONE
                viewHolder.thirdImage.visibility = View.GONE
                viewHolder.fourthImage.visibility = View.GONE
            }

        }

        items[position].forEachIndexed { index, contentData ->

            val imageView = when (index) {
                0 -> viewHolder.firstImage
                1 -> viewHolder.secondImage
                2 -> viewHolder.thirdImage
                3 -> viewHolder.fourthImage
                else -> viewHolder.firstImage
            }
            imageView.visibility = View.VISIBLE

            val layoutParams = imageView.layoutParams
            // Every slot gets the same height computed in init, whatever the layout file sets.
            layoutParams.height = imageHeight
            imageView.layoutParams = layoutParams

            val url = getImageUrl(contentData.img, context)
            // The default shop background shows while loading and on failure, and corners are
            // rounded with cornerRadius.
            Glide.with(context)
                .load(url)
                .error(R.drawable.default_shop_bg)
                .placeholder(R.drawable.default_shop_bg)
                .transform(MultiTransformation(RoundedCorners(cornerRadius)))
                .into(imageView)

            // Each bind sets a new click handler, so a recycled slot reports its current item and
            // index.
            imageView.click {
                listener?.onImageClick(index, contentData)
            }
        }
    }

}
