/*
 * Product view holder that adds a lookup of the R.id.iv_category ImageView; every constructor
 * argument goes straight to ProductViewHolder.
 */
package viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView

import app.commodity.ProductViewHolder

import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Currency

class CurrencyViewHolder : ProductViewHolder {
    /**
     * Initialised after the superclass constructor has run, so itemView is already set.
     */
    @JvmField
    val imageView: ImageView = itemView.findViewById(R.id.iv_category)

    constructor(
        itemView: View,
        context: Context,
        currency: Currency,
        type: Int,
        source: String,
        activityType: String
    ) : super(itemView, context, currency, type, source, activityType) {
    }

}
