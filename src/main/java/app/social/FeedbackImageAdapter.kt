/*
 * Shows the Uris picked for a feedback submission, followed by an add tile while there is room for
 * more. getItemCount and getItemViewType agree on a cap of five. Below the cap, the list has one
 * extra position for the add tile; at or above it, exactly five images show and there is no add
 * tile. Taps on the add tile go to addListener, which the host sets.
 */
package app.social

import com.bumptech.glide.Glide
import adapter.base.BaseListAdapter
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import app.display.DensityUtil

//意见反馈提交图片
class FeedbackImageAdapter(private val context: Context) : BaseListAdapter<Uri>() {
    /**
     * The tile height is the screen width minus 50dp, split four ways with integer division. If
     * the width is 1080 px and dp2px returns 150, each tile is 930 / 4 = 232 px tall.
     */
    var imageHeight = (context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(context, 50f)) / 4
    var addListener: AddImageListener? = null

    /**
     * Type 1 is the trailing add tile at index items.size, one past the last image. It exists only
     * while fewer than 5 images are held.
     */
    override fun getItemViewType(position: Int): Int {
        if (items.size < 5 && position == items.size) {
            return 1
        }
        return 0
    }

    override fun getItemCount(): Int {
        //大于5返回5张
        return if (items.size < 5) {
            // With 3 images this gives 4 positions, and the last one is the add tile. With more
            // than 5 images, only the first 5 are shown.
            items.size + 1
        } else {
            5
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder.itemViewType == 0) {
            val pHolder = holder as ImageHolder
            pHolder.imageView.apply {
                // The cast requires the image's parent in item_rv_feedback_img to be a
                // LinearLayout; otherwise binding throws ClassCastException.
                val layoutParams = layoutParams as LinearLayout.LayoutParams
                layoutParams.height = imageHeight
                this.layoutParams = layoutParams
            }

            //加载图片
            Glide.with(context)
                .load(items[position])
                .into(pHolder.imageView)
        } else {
            val pHolder = holder as AddImageHolder
            pHolder.imageView.apply {
                val layoutParams = layoutParams as LinearLayout.LayoutParams
                layoutParams.height = imageHeight
                this.layoutParams = layoutParams
            }
            pHolder.imageView.setImageResource(R.mipmap.icon_shejiao_add_img)
            pHolder.imageView.setSingleClickListener {
                // Nothing happens if addListener is null.
                addListener?.onAddClick()
            }
        }
    }

    class AddImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.ivImage)
    }


    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.ivImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both view types inflate the same layout; only the holder class and the bind branch
        // differ.
        return if (viewType == 0) {
            //图片视图
            return ImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_feedback_img, parent, false))
        } else {
            //添加图片
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_feedback_img, parent, false)
            return AddImageHolder(view)
        }
    }

    interface AddImageListener {
        fun onAddClick()
    }

}
