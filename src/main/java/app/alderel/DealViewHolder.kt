/*
 * Holds the views of one deal row and the values StoreDetailsClickHandler reads on a tap. Source
 * and kind decide which extra events are logged, and mCode is sent as the event's code.
 */
package app.alderel

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Currency
import app.config.AppRuntimeCache
import com.valrenor.shopsave.utils.help.isDebug

class DealViewHolder(
    itemView: View,
    val context: Context,
    val source: Int,
    val kind: Int,
    val mCode: String
) : RecyclerView.ViewHolder(itemView) {
    //id: 2131296772
    val logo: ImageView = itemView.findViewById(R.id.iv_shop_logo)
    //id: 2131297854
    val titleView: TextView = itemView.findViewById(R.id.tv_shop_name)
    //id: 2131297612
    val discountView: TextView = itemView.findViewById(R.id.tv_store_location)
    //id: 2131297734
    val dateView: TextView = itemView.findViewById(R.id.tv_phone_id)
    //id: 2131297635
    val buyView: TextView = itemView.findViewById(R.id.tv_hidden_like_gov_plat)
    /**
     * Read once, when the holder is built, from AppRuntimeCache for this context.
     */
    val currency: Currency

    init {
        currency = AppRuntimeCache.getInstance().getCurrency(context)
        isDebug()
    }
}
