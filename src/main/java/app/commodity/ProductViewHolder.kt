/*
 * Binds one ProductBean into a reused product card: cover image, an optional activity badge in one
 * of four slots, an iconed title, prices with a percent discount, commission, sales, a star tag
 * and a coupon strip. Each view is looked up once when the holder is built, and the companion's
 * bind fills them. Because holders are reused, bind resets badge and discount visibility before
 * setting them. Clicks go to a ProductClickHandler built from the same holder, product and search
 * text.
 */
package app.commodity

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.util.ProductBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.Glide
import com.valrenor.shopsave.utils.help.getImageUrl
import com.valrenor.shopsave.utils.others.span.CenteredImageSpan
import image.ImageLoader2
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R

/**
 * Each id looked up below must exist in the item layout, or a null lands in a non-null property
 * and construction throws.
 */
abstract class ProductViewHolder(
    itemView: View,
    val context: Context,
    val mInternational: Currency,
    val viewType: Int,
    val parameter1: String,
    val mActivityType: String
) : RecyclerView.ViewHolder(itemView) {
    val rootLayout: RelativeLayout = itemView.findViewById(R.id.view_example)
    val productImage: ImageView = itemView.findViewById(R.id.view_cover)
    val activityImage1: ImageView = itemView.findViewById(R.id.view_image1)
    val activityImage3: ImageView = itemView.findViewById(R.id.view_image3)
    val activityImage4: ImageView = itemView.findViewById(R.id.view_image4)
    val activityImage2: ImageView = itemView.findViewById(R.id.view_image2)
    val titleText: TextView = itemView.findViewById(R.id.tv_product_title)
    val priceText: TextView = itemView.findViewById(R.id.tv_product_price)
    val originalPriceText: TextView = itemView.findViewById(R.id.tv_expense)
    val commissionText: TextView = itemView.findViewById(R.id.tv_store)
    val salesText: TextView = itemView.findViewById(R.id.tv_volume_sale)
    val couponLabel: TextView = itemView.findViewById(R.id.tv_sub_2)
    val couponValue: TextView = itemView.findViewById(R.id.tv_numker)
    val currencySymbolText: TextView = itemView.findViewById(R.id.tv_address)
    val starImage: ImageView = itemView.findViewById(R.id.iv_tag)
    val discountText: TextView = itemView.findViewById(R.id.tv_text)
    val couponLayout: LinearLayout = itemView.findViewById(R.id.ll_product_footer)

    companion object {
        // Lives in the companion so any subclass can be bound; position 0 is treated as the top
        // card, and searchInfo is used only by the click handler.
        fun bind(holder: ProductViewHolder, product: ProductBean?, position: Int = 0, searchInfo: String = "") {
            var discount = ""
            // A null product hides the row and returns before any other view is touched.
            if (product == null) {
                holder.itemView.setVisibility(View.GONE)
                return
            }
            holder.itemView.setVisibility(View.VISIBLE)
            // Only position 0 takes its root height from product.xHeight and rounds just the top
            // corners with radius 10; other positions round all corners and keep their current
            // height.
            if (position == 0) {
                val lp: ViewGroup.LayoutParams = holder.rootLayout.getLayoutParams()
                lp.height = product.xHeight
                holder.rootLayout.setLayoutParams(lp)
                ImageLoader2.load(product.productMainImageUrl, holder.context, Glide.with(holder.context), R.drawable.ic_default_all).error(R.drawable.ic_default_all).transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP)).into(holder.productImage)
            } else {
                ImageLoader2.load(product.productMainImageUrl, holder.context, Glide.with(holder.context), R.drawable.ic_default_all).error(R.drawable.ic_default_all).transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL)).into(holder.productImage)
            }
            // A reused holder may still show the badge from its previous product, so all four
            // slots are hidden first.
            holder.activityImage1.setVisibility(View.GONE)
            holder.activityImage3.setVisibility(View.GONE)
            holder.activityImage4.setVisibility(View.GONE)
            holder.activityImage2.setVisibility(View.GONE)
            // A badge appears only when an image is set and the index is positive; 1 to 4 pick
            // their slot, and a larger index such as 7 falls back to activityImage1.
            if (!TextUtils.isEmpty(product.activityShowImg) && product.activityPositionIndex > 0) {
                val badgeImage = when (product.activityPositionIndex) {
                    1 -> holder.activityImage1
                    2 -> holder.activityImage2
                    3 -> holder.activityImage3
                    4 -> holder.activityImage4
                    else -> holder.activityImage1
                }
                badgeImage.setVisibility(View.VISIBLE)
                Glide.with(holder.context).load(getImageUrl(product.activityShowImg, holder.context)).into(badgeImage)
            }
            // the leading spaces leave room for the span drawn over the first character
            val name: SpannableString = SpannableString("  " + product.productTitle)
            // The span covers only index 0, the first of the two added spaces, so the second space
            // separates the icon from the title.
            name.setSpan(CenteredImageSpan(holder.context, R.mipmap.ic_ep_2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.titleText.setText(name)
            holder.currencySymbolText.setText(holder.mInternational.currencySymbol)
            // INVISIBLE keeps the label's layout space; it becomes visible only when a discount
            // string is built below.
            holder.discountText.setVisibility(View.INVISIBLE)
            if (product.targetAppSalePrice > 0.0) {
                holder.priceText.setText(product.appSalePriceFormat)
                if (product.targetOriginalPrice > product.targetAppSalePrice) {
                    holder.originalPriceText.setText(holder.mInternational.currencySymbol + product.originalPriceFormat)
                    // The result is truncated toward zero: original 50.0 and sale 35.0 give 15 /
                    // 50 * 100 = 30, shown as -30%; original 30.0 and sale 29.9 give about 0.33,
                    // truncated to 0, so no label is shown.
                    var percentage = ((product.targetOriginalPrice - product.targetAppSalePrice) / product.targetOriginalPrice * 100).toInt()
                    if (percentage > 0) {
                        try {
                            discount = "-" + percentage + "%"
                        } catch (e: Exception) {
                        }
                    }
                    if (!TextUtils.isEmpty(discount)) {
                        holder.discountText.setText(discount)
                        holder.discountText.setVisibility(View.VISIBLE)
                    }
                } else {
                    holder.originalPriceText.setText("")
                }
            } else {
                // With no positive sale price, the original price takes the main slot and nothing
                // is struck through.
                holder.priceText.setText(product.originalPriceFormat)
                holder.originalPriceText.setText("")
            }
            // setFlags replaces the whole paint flag set with strike-through plus anti-alias, even
            // when the text is empty.
            holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
            holder.commissionText.setText(holder.mInternational.currencySymbol + product.totalCommissionFormat)
            holder.salesText.setText(product.lastestVolume.toString() + " " + holder.context.getString(R.string.sold))
            holder.starImage.setVisibility(if (product.starFlag == 0) View.GONE else View.VISIBLE)
            // With no promo code the strip is hidden; type 1 shows a currency amount, type 2 shows
            // the raw codeAmount as a percentage, and any other type hides the strip.
            if (TextUtils.isEmpty(product.promoCode)) {
                holder.couponLayout.setVisibility(View.GONE)
            } else if (product.codeType == "1") {
                holder.couponLayout.setVisibility(View.VISIBLE)
                holder.couponLabel.setText(holder.context.getString(R.string.qrcode_coupon))
                holder.couponValue.setText(holder.mInternational.currencySymbol + product.codeAmountFormat)
            } else if (product.codeType == "2") {
                holder.couponLayout.setVisibility(View.VISIBLE)
                holder.couponLabel.setText(holder.context.getString(R.string.qrcode_coupon))
                holder.couponValue.setText(product.codeAmount.toString() + "%")
            } else {
                holder.couponLayout.setVisibility(View.GONE)
            }
            // The listener is set again on every bind, so the handler holds the current product
            // and search text.
            holder.itemView.setSingleClickListener(block = ProductClickHandler(holder, product, searchInfo))
        }
    }
}
