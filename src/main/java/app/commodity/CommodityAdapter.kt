/*
 * Binds ProductBean lists to a RecyclerView in one of two styles chosen by horizontal: full-span
 * horizontal rows with rank badges, or staggered grid cells. addAll gives each item an xHeight in
 * grid mode before the base adapter stores the list. getItemViewType turns horizontal into 63 or
 * 62, and onCreateViewHolder picks the holder and layout from that. onBindViewHolder fills the
 * holder through ProductViewHolder.bind, and onViewAttachedToWindow makes horizontal rows span
 * every column.
 */
package app.commodity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.util.ProductBean
import kotlin.random.Random
import viewholder.CurrencyViewHolder

class CommodityAdapter(
    private val context: Context,
    private val rank: Int = -1, // 位置
    var horizontal: Boolean = false, // 是否使用横向商品风格
    var showBadge: Boolean = true, // 是否需要显示排名标签
    private val sourceTag: String = "", // 来源标识
    private val activityType: String = ""
) : BaseProductAdapter<ProductBean>(context) {

    override fun showToast(msg: String) {
        showToast(msg, Toast.LENGTH_SHORT)
    }

    /**
     * In grid mode each item gets, by coin flip, either itemWidth or itemWidth plus 30 to 49. With
     * itemWidth 522 that is 522 or 552..571, so cells vary in height. In horizontal mode xHeight
     * is left as it was.
     */
    override fun addAll(list: List<ProductBean>?) {
        list?.let {
            if (!horizontal) {
                for (item in list) {
                    if (Random.nextBoolean()){
                        item.xHeight = itemWidth + Random.nextInt(30, 50)
                    } else{
                        item.xHeight = itemWidth
                    }
                }
            }
        }
        super.addAll(list)
    }

    /**
     * horizontal is a var, so changing it switches the type for every position. The codes 63 and
     * 62 are checked again in onCreateViewHolder, onBindViewHolder and onViewAttachedToWindow.
     */
    override fun getItemViewType(position: Int) = if (horizontal) 63 else 62

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = items[position]
        if (holder.itemViewType == 63){
            val vh = holder as CurrencyViewHolder
            ProductViewHolder.bind(vh, product, 1)
            // Positions 0 to 11 map to rank images 1 to 12; position 12 onward gets -1, and the
            // badge is hidden.
            val rankRes = when (position){
                0 -> R.drawable.ic_rank_1
                1 -> R.drawable.ic_rank_2
                2 -> R.drawable.ic_rank_3
                3 -> R.drawable.ic_rank_4
                4 -> R.drawable.ic_rank_5
                5 -> R.drawable.ic_rank_6
                6 -> R.drawable.ic_rank_7
                7 -> R.drawable.ic_rank_8
                8 -> R.drawable.ic_rank_9
                9 -> R.drawable.ic_rank_10
                10 -> R.drawable.ic_rank_11
                11 -> R.drawable.ic_rank_12
                else -> -1
            }
            if (rankRes != -1 && showBadge){
                vh.imageView.visibility = View.VISIBLE
                vh.imageView.setImageResource(rankRes)
            } else {
                // INVISIBLE keeps the badge's space. Resetting it matters because holders are
                // reused.
                vh.imageView.visibility = View.INVISIBLE
            }
        } else {
            val vh = holder as GridCommodityHolder
            ProductViewHolder.bind(vh, product)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 63){
            CurrencyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_rv_commodity3_horizontal, parent, false),
                context,
                currency,
                rank,
                sourceTag,
                activityType
            )
        } else {
            // rank fills ProductViewHolder's viewType parameter here.
            GridCommodityHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_commodity3, parent, false), context, currency, rank, sourceTag, activityType)
        }
    }

    class GridCommodityHolder(view: View, context: Context, currency: Currency, viewType: Int, source: String, activityType: String) : ProductViewHolder(view, context, currency, viewType, source, activityType)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        /**
         * The nullable cast lets null layout params through, and the ?. then skips them.
         */
        if (holder.itemViewType == 63){
            val lp = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams?
            lp?.isFullSpan = true
        }
    }
}
