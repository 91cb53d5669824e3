/*
 * Shows a list of image addresses as tiles of a fixed height for one item, and type decides what a
 * tap does. Each bind sets the tile's height from the constructor, loads the image at width by
 * height and sets a click listener. With type 2 a tap opens the full-screen viewer at the tapped
 * position with the whole list and logs the click with itemId. With type 1 a tap opens the review
 * list for itemId, and any other type does nothing.
 */
package app.selforder

import adapter.base.BaseListAdapter
import analytics.EventLogger
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.tasks.MapParams
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.product2.ReviewsListActivity
import com.valrenor.shopsave.activity.util.ShowImgActivity
import image.ImageLoader2
import com.bumptech.glide.Glide

class FeedImageAdapter(
    val context: Context,
    val type:Int,
    val itemId:Long,
    val height:Int,
    val width:Int
): BaseListAdapter<String>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        val viewHolder = holder as FeedImageAdapter.FeedImageViewHolder
        // Only the height is overwritten; the tile's width stays as the layout sets it, while the
        // image request is resized to width by height.
        val lp = viewHolder.image.layoutParams
        lp.height=height
        viewHolder.image.layoutParams = lp
        // Loads through ImageLoader2 with a placeholder; override takes width before height.
        Glide.with(context).run {
            ImageLoader2.load(data,context,this,R.drawable.ic_placeholder_image)
                .error(R.drawable.ic_placeholder_image).override(width,height).into(viewHolder.image)
        }

        // type 2 opens the image viewer, type 1 opens the review list
        viewHolder.itemView.setSingleClickListener {
            if (type==2){
                ShowImgActivity.start(context,position, items as ArrayList<String>,true)
                EventLogger.instance.logEvent(context, "self_review_list_img_click", MapParams.of(itemId, "vL1"))
            }else if (type==1){
                ReviewsListActivity.start(context,itemId,null)
            }


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FeedImageAdapter.FeedImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_feed_img, parent, false))
    }

    class FeedImageViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val image = itemView.findViewById<ImageView>(R.id.iv_img)
    }
}
