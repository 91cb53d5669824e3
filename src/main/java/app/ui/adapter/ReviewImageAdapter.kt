/*
 * Adapter for the images picked for a review, laid out as square-ish cells with an extra add cell.
 * While fewer than 6 images are held, one add cell follows them. Taps on remove or add are handed
 * to the Listener, and this adapter never changes items itself.
 */
package app.ui.adapter

import adapter.base.BaseListAdapter
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import app.display.DensityUtil
import com.bumptech.glide.Glide
import com.valrenor.shopsave.utils.help.setSingleClickListener

/**
 * 评价发布的图片列表
 */
class ReviewImageAdapter(context: Context) : BaseListAdapter<Uri>() {

    private val context: Context =context
    var listener: Listener? = null
    /**
     * The screen width, minus 50dp of margins, is split into 4 cells. For example, 1080px at
     * density 3 gives (1080 - 150) / 4 = 232px. Only the cell height is set from this.
     */
    var imageSize = (context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(context , 50f)) / 4

    /**
     * Caps the grid at 6 cells. With 3 images there are 4 cells, the last being the add cell. With
     * 6 or more images there are 6 cells, no add cell, and anything past the sixth is not shown.
     */
    override fun getItemCount() =
            if (items.size < 6)
                items.size + 1
            else
                6


    /**
     * Type 1, the add cell, appears only at the slot right after the last image and only while
     * under 6 images. All other positions are type 0.
     */
    override fun getItemViewType(position: Int) =
            if (items.size < 6 && position == items.size)
                1
            else
                0


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 0) {
            val viewHolder = holder as ImageViewHolder
            val layoutParams = viewHolder.image.layoutParams
            layoutParams.height = imageSize
            viewHolder.image.layoutParams = layoutParams
            // Reports the bound position to the listener. The host must remove the item and
            // refresh the adapter so the positions match again.
            viewHolder.removeButton.setSingleClickListener(block = {
                listener?.removeItem(position)
            })
            // Items are Uris, so Glide loads them directly with no URL rewriting and no
            // placeholder.
            Glide.with(context).load(items[position]).into(viewHolder.image)
        }else{
            // For the add cell the whole item view, not just the icon, is sized and made
            // clickable.
            val viewHolder = holder as AddImageViewHolder
            val layoutParams = viewHolder.itemView.layoutParams
            layoutParams.height = imageSize
            viewHolder.itemView.layoutParams = layoutParams
            viewHolder.addImage.setImageResource(R.mipmap.add_bg_image)
            viewHolder.itemView.setSingleClickListener(block = {
                listener?.onAddClick()
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            ImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_add_review_img, parent, false))
        }else{
            AddImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_add_review_img_add, parent, false))
        }
    }

    class AddImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var addImage: ImageView = itemView.findViewById(R.id.iv_add)
    }

    class ImageViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var image: ImageView
        internal var removeButton: ImageView

        init {
            image = itemView.findViewById(R.id.iv_add)
            removeButton = itemView.findViewById(R.id.cancel)
        }
    }

    /**
     * Implemented by the host screen: removeItem gets the adapter position of the image tapped,
     * and onAddClick fires from the add cell.
     */
    interface Listener {
        fun removeItem(position: Int)
        fun onAddClick()
    }
}
