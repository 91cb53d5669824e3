/*
 * Binds one store to a search result row. A null store hides the row; otherwise the row shows the
 * logo, name and description, a discount label chosen by discount type, and a tap opens the
 * store's details. The type given at construction decides whether that tap also logs the search
 * text.
 */
package app.alderel

import analytics.EventLogger
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.store.AlderelStoreDetailsActivity
import com.valrenor.shopsave.bean.Currency
import app.config.AppRuntimeCache
import java.math.BigDecimal
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.isDebug
import image.ImageLoader2
import com.bumptech.glide.Glide

class SearchResultViewHolder(itemView: View, val context: Context, val type: Int) : RecyclerView.ViewHolder(itemView) {
    //id: 2131296772
    val logo: ImageView = itemView.findViewById(R.id.iv_shop_logo)
    //id: 2131297854
    val nameView: TextView = itemView.findViewById(R.id.tv_shop_name)
    //id: 2131297762
    val discountView: TextView = itemView.findViewById(R.id.tv_reg_number)
    //id: 2131297612
    val descriptionView: TextView = itemView.findViewById(R.id.tv_store_location)
    //id: 2131297482
    private val buyView: TextView = itemView.findViewById(R.id.tv_flash_buy_gov_plat)
    //id: 2131297197
    val container: RelativeLayout = itemView.findViewById(R.id.rl_container)

    companion object {
        const val SCALE = 0
    }

    /**
     * Fetched once per holder; only the fixed-amount discount label uses it.
     */
    val currency: Currency = AppRuntimeCache.getInstance().getCurrency(context)

    init {
        isDebug()
    }

    fun bind(store: com.valrenor.shopsave.bean.AlderelStoreBean?, searchInfo: String) {
        if (store == null) {
            itemView.visibility = View.GONE
            return
        }
        // Rows are reused by RecyclerView, so a row hidden earlier for a null store has to be made
        // visible again here.
        itemView.visibility = View.VISIBLE
        // The placeholder stays in place while the image loads and also replaces it if loading
        // fails.
        ImageLoader2.load(store.image, context, Glide.with(context), R.drawable.placeholder_store)
            .error(R.drawable.placeholder_store)
            .into(logo)
        nameView.text = store.name
        // Reset for the same reuse reason, because the else branch below hides the container.
        container.visibility = View.VISIBLE
        when (store.discountType) {
            1 -> {
                // Percentage rate cut down to one decimal place, 0.0 if it cannot be scaled
                val rate = try {
                    // For example, a maxSize of 12.56 is cut to 12.5, giving the label text
                    // "12.5%". A NaN or infinite double makes valueOf throw, which leads to the
                    // 0.0 fallback.
                    BigDecimal.valueOf(store.maxSize).setScale(1, BigDecimal.ROUND_DOWN).toDouble()
                } catch (e: Exception) {
                    0.0
                }
                discountView.text =
                    String.format(context.getString(R.string.up_to_90_cb), "$rate%")
            }
            2 -> {
                // The symbol is joined directly to the already formatted amount, with no space
                // between them.
                discountView.text = String.format(
                    context.getString(R.string.up_to_90_cb),
                    currency.currencySymbol + store.maxSizeFormat
                )
            }
            else -> {
                container.visibility = View.GONE
            }
        }
        descriptionView.text = store.description
        itemView.setSingleClickListener {
            AlderelStoreDetailsActivity.start(context, store.id, null)
            // Only type 2 logs the search click, and it does so after the details screen has been
            // started.
            if (type == 2) {
                EventLogger.instance.logEvent(context, "search_result_click", mapOf("searchContent" to searchInfo))
            }
        }
    }
}
