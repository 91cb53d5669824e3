/*
 * Shows a horizontal-or-grid list of image URLs as fixed-size 3:4 thumbnails loaded with Glide.
 * Tapping a thumbnail opens ShowImgActivity with the tapped index and the whole URL list, so the
 * viewer can page through all items.
 */
package app.ui.adapter

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.config.AppRuntimeCache
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.util.ShowImgActivity
import com.bumptech.glide.Glide
import com.valrenor.shopsave.utils.help.getImageUrl
import com.valrenor.shopsave.utils.help.setSingleClickListener

class ImageListAdapter(context: Context) : BaseListAdapter<String>() {

    private val context: Context = context
    /**
     * Computed once from 160dp, then used for both the view size and Glide's decode size.
     */
    private val thumbWidth: Int = AppRuntimeCache.getInstance().getPixelsForDp(context, 160f)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val url = items[position]
        val viewHolder = holder as ImageViewHolder
        val params = viewHolder.image.layoutParams
        params.width = thumbWidth
        // Height is about 4/3 of width, truncated. For example, a width of 480px gives 480 *
        // 1.33333333 = 639.99…, which becomes 639.
        params.height = (thumbWidth * 1.33333333).toInt()
        viewHolder.image.layoutParams = params
        Glide.with(context)
            .load(getImageUrl(url, context))
            .centerCrop()
            .placeholder(R.drawable.bg_loading_img)
            .error(R.drawable.bg_loading_img)
            .override(thumbWidth,(thumbWidth * 1.33333333).toInt())
            .into(viewHolder.image)

        // The click lambda captures the bound position, so a later change to the list without
        // rebinding would open the wrong index.
        viewHolder.image.setSingleClickListener(block = {
            ShowImgActivity.start(context , position , items as ArrayList<String> , true);
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_skupop_4_pd, parent, false))
    }

    class ImageViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var image = itemView.findViewById<ImageView>(R.id.iv_add)
    }
}
