/*
 * Feeds a banner from the youth banner library in which each page shows up to two items, each an
 * image paired with its name. The image height is computed once from the screen width. onBindView
 * applies that height to both image slots and then calls bindItem, which loads the image and name
 * and wires up the taps. A tap on either view opens the item's jump target through JumpHelper. It
 * passes an ExposureBean built from pageIndex, the item id and fields of homeBean, all read when
 * the tap happens. Both public fields are set from outside.
 */
package app.home.adapter

import com.bumptech.glide.Glide
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.youth.banner.adapter.BannerAdapter
import app.display.DensityUtil
import com.valrenor.shopsave.utils.help.click
import app.intl.JumpHelper
import image.ImageLoader2
import com.bumptech.glide.load.resource.bitmap.CenterInside

class HomeBannerAdapter(
    private val context: Context,
    list: List<List<ContentData>>,
) :
    BannerAdapter<List<ContentData>, HomeBannerAdapter.BannerViewHolder>(list) {

    /**
     * Example: a 1080 px screen at density 3 subtracts 72 px for the 24dp, leaving 1008. Half of
     * that is 504, and 504 × 0.404624277 ≈ 203.9, which onBindView truncates to 203 px.
     */
    private val itemHeight = ((context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(context, 24f)) / 2) * 0.404624277

    /**
     * Sent as the second ExposureBean argument on every tap. A change here affects later taps,
     * including taps on pages that are already bound.
     */
    var pageIndex = 0

    /**
     * When this is null, the ExposureBean gets -1 for region type, layout id and model type.
     */
    var homeBean : HomeBean? = null

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView1: ImageView = itemView.findViewById(R.id.image_1)
        val imageView2: ImageView = itemView.findViewById(R.id.image_2)

        val nameView1: TextView = itemView.findViewById(R.id.name_1)
        val nameView2: TextView = itemView.findViewById(R.id.name_2)
    }



    private fun bindItem(imageView: ImageView, nameView: TextView, data: ContentData) {
        // A one-item page hides the second slot, so binding an item shows its views again.
        imageView.visibility = View.VISIBLE
        nameView.visibility = View.VISIBLE

        val url = data.img

        // The default background is handed to ImageLoader2 and set again as the error image.
        // CenterInside fits the picture inside the view without cropping it.
        ImageLoader2.load(url, context, Glide.with(context), R.drawable.default_shop_bg)
            .error(R.drawable.default_shop_bg)
            .transform(CenterInside())
            .into(imageView)
        nameView.text = data.name

        imageView.click {
            // These values are read inside the handler, so they reflect homeBean at tap time, not
            // at bind time.
            val xRegionType = homeBean?.xRegionType ?: -1
            val layoutId = homeBean?.homeModelVo?.layoutId ?: -1L
            val modelType = homeBean?.homeModelVo?.modelType ?: -1
            JumpHelper.jump(
                data.jump,
                context,
                exposureBean = ExposureBean(
                    "",
                    pageIndex,
                    data.id,
                    -1,
                    xRegionType,
                    layoutId,
                    modelType
                )
            )
        }
        // The name handler repeats the image handler, so both views lead to the same jump with the
        // same ExposureBean.
        nameView.click {
            val xRegionType = homeBean?.xRegionType ?: -1
            val layoutId = homeBean?.homeModelVo?.layoutId ?: -1L
            val modelType = homeBean?.homeModelVo?.modelType ?: -1
            JumpHelper.jump(
                data.jump,
                context,
                exposureBean = ExposureBean(
                    "",
                    pageIndex,
                    data.id,
                    -1,
                    xRegionType,
                    layoutId,
                    modelType
                )
            )
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_model14_banner_item, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(
        holder: BannerViewHolder,
        data: List<ContentData>?,
        position: Int,
        size: Int
    ) {
        // Null or empty data returns early, which leaves a recycled holder showing whatever it was
        // last bound with.
        if (data.isNullOrEmpty()) {
            return
        }
        // Heights are set on every bind, and the fractional itemHeight is truncated.
        holder.imageView1.layoutParams =
            holder.imageView1.layoutParams.apply { height = itemHeight.toInt() }
        holder.imageView2.layoutParams =
            holder.imageView2.layoutParams.apply { height = itemHeight.toInt() }
        // One item hides the second slot. Items past index 1 are ignored.
        if (data.size == 1) {
            bindItem(holder.imageView1, holder.nameView1, data[0])
            holder.imageView2.visibility = View.INVISIBLE
            holder.nameView2.visibility = View.INVISIBLE
        } else {
            bindItem(holder.imageView1, holder.nameView1, data[0])
            bindItem(holder.imageView2, holder.nameView2, data[1])
        }
    }

}
