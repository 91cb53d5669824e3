/*
 * Shows a ranked product list in a RecyclerView, followed by one trailing "more" cell: there are
 * items.size + 1 slots, and the last is type 1. Product cells load a rounded image, a rank badge
 * for the first twelve positions, the title, and the commission prefixed with the symbol of the
 * Currency given at construction. Tapping a product opens ProductDetailsActivity, tapping more
 * opens SingleBrandActivity for modelId, and both record a "home_model_7" click through
 * ExposureReporter. ProductHolder.reportExposure records an exposure with the same fields, using
 * the bean and position saved at the last bind.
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
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.activity.product.SingleBrandActivity
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.bean.util.ProductBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.display.DensityUtil
import image.ImageLoader2

class ProductListAdapter : BaseListAdapter<ProductBean> {

    private val currency: Currency
    private val context: Context
    private val cornerRadius: Int
    /**
     * Used only by the more cell, which opens SingleBrandActivity with this id and reports it in
     * place of a product id.
     */
    private val modelId: Long
    /**
     * Set by the caller and put into every click and exposure record. The homeBean fields fall
     * back to -1 whenever homeBean or the field is null.
     */
    var modelPosition = 0
    var homeBean: HomeBean? = null

    constructor(context: Context, international: Currency, modelId: Long) : super() {
        this.context = context
        this.currency = international
        this.modelId = modelId
        // 4dp is converted to pixels once and reused for every image's rounded corners.
        this.cornerRadius = DensityUtil.dp2px(context, 4f)
    }

    override fun getItemCount(): Int {
        // The extra slot is the more cell, so an empty items list still shows it as the only row.
        return items.size + 1
    }

    // The last position holds the "more" entry
    override fun getItemViewType(position: Int): Int {
        // Example: 5 items give itemCount 6, so positions 0–4 are products and position 5 is the
        // more cell.
        return if (position < itemCount - 1) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 0) {
            val product = this.items[position]
            // Relies on onCreateViewHolder creating a ProductHolder for view type 0.
            holder as ProductHolder
            // bean and dataPosition are kept on the holder so reportExposure can report this item
            // later without reading the adapter's list.
            holder.bean = product
            holder.dataPosition = position
            val requestManager = Glide.with(context)
            ImageLoader2.load(product.productMainImageUrl, context, requestManager, R.drawable.img_institution_default)
                .placeholder(R.drawable.img_institution_default)
                .transform(RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(holder.productImage)
            // The adapter position is used directly as the rank. Position 0 gets icon_top1 and
            // position 11 gets icon_top12, while position 12 and beyond yields -1, which hides the
            // badge.
            val rankResId = when (position) {
                0 -> {
                    R.mipmap.icon_top1
                }
                1 -> {
                    R.mipmap.icon_top2
                }
                2 -> {
                    R.mipmap.icon_top3
                }
                3 -> {
                    R.mipmap.icon_top4
                }
                4 -> {
                    R.mipmap.icon_top5
                }
                5 -> {
                    R.mipmap.icon_top6
                }
                6 -> {
                    R.mipmap.icon_top7
                }
                7 -> {
                    R.mipmap.icon_top8
                }
                8 -> {
                    R.mipmap.icon_top9
                }
                9 -> {
                    R.mipmap.icon_top10
                }
                10 -> {
                    R.mipmap.icon_top11
                }
                11-> {
                    R.mipmap.icon_top12
                }
                else -> {
                    -1
                }
            }
            if (rankResId != -1) {
                holder.badgeImage.visibility = View.VISIBLE
                holder.badgeImage.setImageResource(rankResId)
            } else {
                // INVISIBLE keeps the badge's space in the layout. Setting visibility on every
                // bind also clears a badge that a recycled holder showed for an earlier position.
                holder.badgeImage.visibility = View.INVISIBLE
            }
            holder.titleView.text = product.productTitle
            holder.commissionView.text = currency.currencySymbol + product.totalCommissionFormat
            holder.itemView.setSingleClickListener {
                ProductDetailsActivity.startActivity2(context, product.productId)
                ExposureReporter.recordClickEvent(ExposureBean("home_model_7", modelPosition, product.productId, position, homeBean?.xRegionType
                    ?: -1, homeBean?.homeModelVo?.layoutId
                    ?: -1, homeBean?.homeModelVo?.modelType
                    ?: -1))
            }

        } else {
            holder as ProductMoreHolder
            holder.itemView.setSingleClickListener {
                SingleBrandActivity.start(context, modelId, null)
                // The more cell is recorded with modelId as the id and -1 as the position.
                ExposureReporter.recordClickEvent(ExposureBean("home_model_7", modelPosition, modelId, -1, homeBean?.xRegionType
                    ?: -1, homeBean?.homeModelVo?.layoutId
                    ?: -1, homeBean?.homeModelVo?.modelType
                    ?: -1))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            return ProductHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_model7_product, parent, false))
        } else {
            return ProductMoreHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_model7and8_view_more, parent, false))
        }
    }

    class ProductMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class ProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bean: ProductBean? = null
        var dataPosition: Int = 0
        val productImage = itemView.findViewById<ImageView>(R.id.image)
        val badgeImage = itemView.findViewById<ImageView>(R.id.image_badge)
        val titleView = itemView.findViewById<TextView>(R.id.text_product_title)
        val commissionView = itemView.findViewById<TextView>(R.id.text_percent)

        fun reportExposure() {
            // Does nothing unless the view's tag under key 2020112702 equals the Int 1. An unset
            // tag comes back as null, so the report is skipped in that case too.
            if (itemView.getTag(2020112702) != 1) {
                return
            }
            // Uses the same label and modelPosition as the click record, so an item's exposure and
            // click share fields. A holder that was never bound reports productId -1 and position
            // 0.
            ExposureReporter.recordExposureEvent(ExposureBean("home_model_7", modelPosition, bean?.productId
                ?: -1, dataPosition, homeBean?.xRegionType
                ?: -1, homeBean?.homeModelVo?.layoutId
                ?: -1, homeBean?.homeModelVo?.modelType
                ?: -1))
        }
    }

}
