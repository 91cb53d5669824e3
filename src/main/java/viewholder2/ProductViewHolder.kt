/*
 * Product card holder that extends SelfProductHolder and looks up four child views of the item
 * layout once, in its constructor, so the layout it is given must contain all four ids.
 */
package viewholder2

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.home.holder.SelfProductHolder
import com.valrenor.shopsave.R

/**
 * 商品卡片ViewHolder
 */
class ProductViewHolder(context: Context, viewType: Int, itemView: View) :
    SelfProductHolder(context, itemView, viewType) {
    val itemLayout: LinearLayout = itemView.findViewById(R.id.ll_shop_item)
    val titleView: TextView = itemView.findViewById(R.id.tv_item_shop_title)
    val priceView: TextView = itemView.findViewById(R.id.tv_item_shop_new_price)
    /** The mark of a row selected in the favourites list (SelfProductAdapter, mode 2021121502). */
    val selectedView: View = itemView.findViewById(R.id.view_selected)
}
