/*
 * Shows mixed search results in a RecyclerView and picks a holder for each row from the bean's
 * xItemType. getItemViewType, onCreateViewHolder and onBindViewHolder share the same type numbers.
 * Each cast in onBindViewHolder relies on onCreateViewHolder having built the matching holder, so
 * adding a type means updating all three. Every bind receives the current keyword, and rows of
 * types 1 and 2 are stretched across all columns when attached.
 */
package app.search.adapter

import app.display.DensityUtil
import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.alderel.SearchResultViewHolder
import app.commodity.ProductViewHolder
import app.config.AppRuntimeCache
import app.deal.DealViewHolder
import app.home.holder.SelfProductSearchHolder
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.SearchBean

class SearchAdapter(val context: Context) :
        BaseListAdapter<SearchBean>() {

    /**
     * This value is passed as search info to every bind. Rows bound before it changes keep the old
     * keyword until they are bound again.
     */
    var keyword: String = ""

    /**
     * A concrete ProductViewHolder used for type 60 and for unlisted types. It fixes the last
     * constructor argument to an empty string.
     */
    class CommodityHolder(
            itemView: View,
            context: Context,
            mInternational: Currency,
            viewTypeCommodity: Int,
            parameter1: String
    ) : ProductViewHolder(itemView, context, mInternational, viewTypeCommodity, parameter1, "")

    /**
     * Read once when the adapter is built, so every commodity holder created later gets this same
     * currency.
     */
    val currency = AppRuntimeCache.getInstance().getCurrency(context)
    val itemWidth =
            (context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(context, 4f) * 3) / 2
    val columnCount = AppRuntimeCache.getInstance().getThumbHeight(context)

    override fun getItemViewType(position: Int): Int {
        // The returned number must be one of the types handled below, or the row falls into the
        // default branches.
        return items[position].xItemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        when (holder.itemViewType) {
            2 -> {
                (holder as DealViewHolder).bind(position, bean.deaRecord, false, true, searchCallback = null, searchInfo = keyword)
            }

            60 -> {
                // Binding goes through the static ProductViewHolder.bind, with the holder cast to
                // CommodityHolder.
                ProductViewHolder.bind(holder as CommodityHolder, bean.productBean, searchInfo = keyword)
            }

            1 -> {
                val alderelStoreBean = bean.alderelStoreBean
                (holder as SearchResultViewHolder).bind(alderelStoreBean, keyword)
            }

            59 -> {
                val selfHolder = holder as SelfProductSearchHolder
                val selfProductBean = bean.selfProductBean
                // A null selfProductBean skips the bind entirely.
                selfProductBean?.also {
                    selfHolder.bind(it, keyword)
                }
            }
            else -> {

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                // The trailing true is passed to the deal holder's constructor here, and the bind
                // call above passes its own flags separately.
                DealViewHolder(context,
                        LayoutInflater.from(context).inflate(R.layout.item_rv_deal_list_search, parent, false),
                        true
                )
            }
            60 -> {
                CommodityHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_rv_commodity3, parent, false),
                        context, currency, 6, "")
            }
            1 -> {
                SearchResultViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_alderel_list_search_home, parent, false),
                        context,
                        2)
            }
            59 -> {
                SelfProductSearchHolder(
                        context,
                        LayoutInflater.from(context).inflate(R.layout.item_self_rv_product_3, parent, false),
                        2021121301
                )
            }
            else -> {
                // Unlisted types still get a commodity holder, so creation never fails.
                // onBindViewHolder binds nothing for them.
                CommodityHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_rv_commodity3, parent, false),
                        context, currency, 6, "")
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only rows of types 1 and 2 take the full width, and all other rows stay in a single
        // column.
        if (holder.itemViewType == 1
                || holder.itemViewType == 2
        ) {
            /**瀑布流模式下,1 item 可显示多行内容,占用多个span*/
            val lp = holder.itemView.layoutParams
            // layoutParams can be null before layout. The cast assumes a
            // StaggeredGridLayoutManager and would throw under any other layout manager.
            if (lp != null) {
                (lp as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
            }
        }
    }

    interface SearchAdapterCallback {
        fun onDone()
    }
}
