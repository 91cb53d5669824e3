/*
 * Shows GiftBean entries, each wrapping a product, as cards with an image, a tagged title, prices,
 * commission, sales volume and a coupon label. onCreateViewHolder inflates item_rv_gift into a
 * GiftViewHolder, which looks up its views once. onBindViewHolder fills every field from
 * items[position].product and the currency from BaseProductAdapter. It also sets a click that
 * opens the product details screen.
 */
package app.commodity

import com.bumptech.glide.Glide
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.bean.GiftBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.help.click
import android.widget.Toast
import com.valrenor.shopsave.utils.others.span.CenteredImageSpan

class GiftAdapter(activity: Activity, private val context: Context, parentView: View, showBottomActions: Boolean = true, fromType: Int = -1) : BaseProductAdapter<GiftBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GiftViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_gift, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = items[position].product
        val vh = holder as GiftViewHolder
        // Corner radius is 10 with margin 0 on all corners; the default image shows while loading
        // and on failure.
        Glide.with(context)
            .load(product.productMainImageUrl)
            .placeholder(R.drawable.img_defalut_commodity)
            .error(R.drawable.img_defalut_commodity)
            .transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))
            .into(vh.image)
        // The title gets two leading spaces, and the image span covers index 0 to 1. The first
        // space is drawn as the tag shape, and the second separates it from the text.
        val product1SpannableString = SpannableString("  " + product.productTitle)
        product1SpannableString.setSpan(CenteredImageSpan(context, R.drawable.round_corner_shape_gift_tag_bg), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        vh.title.text = product1SpannableString
        vh.currencySymbol.text = currency.currencySymbol
        // A sale price above zero takes the main slot, and the original is shown struck through
        // only when it is higher. For example, sale 8.0 with original 12.0 shows both, while sale
        // 12.0 with original 12.0 clears the original. With no sale price, the original price
        // takes the main slot.
        if (product.targetAppSalePrice > 0.0){
            vh.salePrice.text = product.appSalePriceFormat
            if (product.targetOriginalPrice > product.targetAppSalePrice){
                vh.originalPrice.text = currency.currencySymbol + product.originalPriceFormat
            } else {
                vh.originalPrice.text = ""
            }
        } else {
            vh.salePrice.text = product.originalPriceFormat
            vh.originalPrice.text = ""
        }
        // Assigning flags replaces the paint's existing flags with strike-through plus anti-alias.
        vh.originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        vh.commission.text = context.getString(R.string.incomes) + currency.currencySymbol + product.totalCommissionFormat
        // A zero or negative volume hides the view, so no "0 sold" appears.
        if (product.lastestVolume <= 0){
            vh.volume.visibility = View.GONE
        } else {
            vh.volume.visibility = View.VISIBLE
            vh.volume.text = "${product.lastestVolume} ${context.getString(R.string.sold)}"
        }

        // 优惠券
        if (TextUtils.isEmpty(product.promoCode)){
            vh.promoLabel.visibility = View.GONE
        } else if (product.codeType == "1"){
            vh.promoLabel.visibility = View.VISIBLE
            vh.promoLabel.text = context.getString(R.string.coupon) + " " + currency.currencySymbol + product.codeAmountFormat
        } else if (product.codeType == "2"){
            vh.promoLabel.visibility = View.VISIBLE
            vh.promoLabel.text = context.getString(R.string.coupon) + " " + product.codeAmount + "%"
        } else {
            vh.promoLabel.visibility = View.GONE
        }

        vh.itemView.click {
            ProductDetailsActivity.startActivity2(
                context,
                product.productId
            )
        }
    }

    override fun showToast(message: String) {
        showToast(message, Toast.LENGTH_SHORT)

    }

    /**
     * Views are found once per inflated item and reused on every bind.
     */
    class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.iv_image)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val salePrice: TextView = itemView.findViewById(R.id.tv_sale_price)
        val originalPrice: TextView = itemView.findViewById(R.id.tv_original_price)
        val commission: TextView = itemView.findViewById(R.id.tv_commission)
        val volume: TextView = itemView.findViewById(R.id.tv_volume)
        val promoLabel: TextView = itemView.findViewById(R.id.tv_prom_label)
        val currencySymbol: TextView = itemView.findViewById(R.id.tv_currency)
    }
}
