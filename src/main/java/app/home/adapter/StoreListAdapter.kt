/*
 * Shows store entries in a RecyclerView, followed by one trailing "more" cell, using items.size +
 * 1 slots with the last one of type 1. Store cells load a rounded image plus name and detail text.
 * A tap follows the item's own Jump through JumpHelper and passes a "home_model_8" exposure
 * record. The more cell follows the Jump given to the constructor, with no exposure record.
 * StoreHolder.reportExposure records an exposure with the same fields, from the bean and position
 * saved at bind.
 */
package app.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseListAdapter
import analytics.ExposureReporter
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.util.ExposureBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.intl.JumpHelper
import app.display.DensityUtil
import image.ImageLoader2

class StoreListAdapter : BaseListAdapter<ContentData> {
    private val context: Context
    /**
     * May be null; it is handed to JumpHelper.jump unchanged when the more cell is tapped.
     */
    private val jump: Jump?//更多的跳转路径
    private val cornerRadius: Int
    var modelPosition = 0
    var homeBean: HomeBean? = null

    constructor(context: Context, jump: Jump?) : super() {
        this.context = context
        this.jump = jump
        // 4dp is converted to pixels once and reused for every store image's corners.
        this.cornerRadius = DensityUtil.dp2px(context, 4f)
    }

    override fun getItemCount(): Int {
        // With an empty items list, the more cell is the only row.
        return items.size + 1
    }

    // The last position holds the "more" entry
    override fun getItemViewType(position: Int): Int {
        // Example: 2 items give itemCount 3, so positions 0 and 1 are stores and position 2 is the
        // more cell.
        return if (position < itemCount - 1) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 0) {
            val item = items[position]
            // Relies on onCreateViewHolder creating a StoreHolder for view type 0.
            holder as StoreHolder
            holder.bean = item
            holder.dataPosition = position
            val requestManager = Glide.with(context)
            ImageLoader2.load(item.img, context, requestManager, R.drawable.img_institution_default)
                .placeholder(R.drawable.img_institution_default)
                .transform(RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(holder.image)
            holder.nameView.text = item.name
            holder.detailView.text = item.detail
            holder.itemView.setSingleClickListener {
                // The record uses item.id and this adapter position, and each homeBean field falls
                // back to -1 when it is missing.
                JumpHelper.jump(item.jump, context
                    , exposureBean = ExposureBean("home_model_8", modelPosition, item.id, position, homeBean?.xRegionType
                        ?: -1, homeBean?.homeModelVo?.layoutId
                        ?: -1, homeBean?.homeModelVo?.modelType
                        ?: -1))
            }
        } else {
            holder as StoreMoreHolder
            holder.itemView.setSingleClickListener {
                JumpHelper.jump(jump, context)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            StoreHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_model8_store, parent, false))
        } else {
            StoreMoreHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_model7and8_view_more, parent, false))
        }
    }

    class StoreMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    inner class StoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bean: ContentData? = null
        var dataPosition: Int = 0
        val image = itemView.findViewById<ImageView>(R.id.image)
        val nameView = itemView.findViewById<TextView>(R.id.text_product_title)
        val detailView = itemView.findViewById<TextView>(R.id.text_detail)
        fun reportExposure() {
            // Skipped unless the view's tag under key 2020112702 is the Int 1, so an untagged view
            // reports nothing.
            if (itemView.getTag(2020112702) != 1) {
                return
            }
            // Uses the bean and position from the last bind. Before any bind, the id is -1 and the
            // position is 0.
            ExposureReporter.recordExposureEvent(ExposureBean("home_model_8", modelPosition, bean?.id
                ?: -1, dataPosition, homeBean?.xRegionType
                ?: -1, homeBean?.homeModelVo?.layoutId
                ?: -1, homeBean?.homeModelVo?.modelType
                ?: -1))
        }
    }
}
