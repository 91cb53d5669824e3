/*
 * Shows product rows through the shared ProductViewHolder, with an extra select and delete flow
 * for the one mode value checked below. submitList stamps the cached thumbnail height onto each
 * item before handing the list to the base adapter. Binding toggles the selection mark, binds the
 * product, and wires clicks that open the product page and log an event, change the selection
 * flag, or report a removal to listener.
 */
package app.selforder

import adapter.base.BaseListAdapter
import analytics.EventLogger
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config.AppRuntimeCache
import app.intl.JumpHelper
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.util.ExposureBean
import viewholder2.ProductViewHolder
import com.valrenor.shopsave.utils.help.click

class SelfProductAdapter(@JvmField val context: Context, @JvmField val mode: Int) :
    BaseListAdapter<SelfProductBean?>() {

    /**
     * Receives removal requests from the titleView click; when it is null the click still logs its
     * event but removes nothing.
     */
    @JvmField
    var listener: ProductActionListener? = null

    /**
     * A null list skips the stamping and is passed to addAll as is.
     */
    fun submitList(items: List<SelfProductBean>?) {
        val thumbHeight: Int = AppRuntimeCache.getInstance().getThumbHeight(context)
        items?.forEach {
            it.xHeight = thumbHeight
        }
        addAll(items)
    }

    /**
     * Every position reports the same type, so all rows share one holder pool and one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 57
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_adapter_self_pro, parent, false)
        return ProductViewHolder(context, mode, itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items!![position]
        val productHolder = holder as ProductViewHolder
        if (item != null) {
            // The mark is shown or hidden on each bind, so a recycled holder does not carry
            // another item's state.
            if (item.isSelected) {
                productHolder.selectedView.setVisibility(View.VISIBLE)
            } else {
                productHolder.selectedView.setVisibility(View.GONE)
            }
            productHolder.bind(item, "")
        }
        // 收藏列表模式
        if (mode == 2021121502) {
            // Long press only flips the flag and redraws the row, whose mark then offers delete and
            // cancel. The listener must be set in this mode, or the delete does nothing.
            holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View): Boolean {
                    if (item!!.isSelected) {
                        item.isSelected = false
                    } else {
                        item.isSelected = true
                    }
                    updateItem(position, item)
                    return true
                }
            })
        }
        // In the checked mode a selected row's click only clears its flag and redraws; an
        // unselected one opens the detail page. The two branches that open it differ only in the
        // exposure region and the event name logged.
        holder.itemView.click({
            if (mode == 2021121502) {
                if (item!!.isSelected) {
                    item.isSelected = false
                    refreshAll(0L)
                } else {
                    // 商品详情
                    val jump: Jump = Jump(
                        jumpType = 4,
                        pageId = "40",
                        gp1 = item.productId.toString()
                    )
                    JumpHelper.jump(jump, context, exposureBean = ExposureBean(regionType = 25))
                    val eventParam: Map<String, Any?> = mapOf("vL1" to item.productId)
                    EventLogger.instance.logEvent(context, "self_collect_pro_click", eventParam)
                }
            } else {
                // 商品详情
                val jump: Jump = Jump(
                    jumpType = 4,
                    pageId = "40",
                    gp1 = item!!.productId.toString()
                )
                JumpHelper.jump(jump, context, exposureBean = ExposureBean(regionType = 26))
                val eventParam: Map<String, Any?> = mapOf("vL1" to item.productId)
                EventLogger.instance.logEvent(context, "self_history_pro_click", eventParam)
            }
        })

        productHolder.titleView.click({
            // Passes 0 as the first argument and the position captured at bind time as the second.
            listener?.onRemove(0, position, item)
            val eventParam: Map<String, Any?> = mapOf("vL1" to item!!.productId)
            EventLogger.instance.logEvent(context, "self_collect_pro_delete", eventParam)
        })
        productHolder.priceView.click({
            // Unlike the row click, this clears the flag and redraws only this row.
            item!!.isSelected = false
            updateItem(position, item)
        })
    }

    interface ProductActionListener {
        fun onRemove(position: Int, absoluteAdapterPosition: Int, item: SelfProductBean?)
    }
}
