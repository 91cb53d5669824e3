/*
 * Binds a home-page store card: a store header plus up to three of its products, each with an
 * image, prices, commission and coupon. Product images are sized once per holder in init from the
 * screen width. bindProduct applies that height while filling one product slot from the views it
 * is handed. exposureData is expected to be the Store, which both reportExposure and openStore
 * read. The store and product events all use the "home_model_6" key.
 */
package app.home.holder

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.ExposureReporter
import androidx.constraintlayout.widget.Group
import app.display.DensityUtil
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.config.AppRuntimeCache
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.activity.product.SingleBrandActivity
import com.valrenor.shopsave.activity.util.AEGoActivity
import com.valrenor.shopsave.bean.Store
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.bean.util.ProductBean
import kotlin.math.roundToInt
import com.bumptech.glide.Glide

class StoreViewHolder(val context: Context, itemView: View) : HomeItemHolder(context, itemView) {
    companion object {
        /**
         * Opens the store in SingleBrandActivity when isGoAe is 0. For any other value it opens
         * AEGoActivity with the store URL and promotion fields. It then logs a click with index
         * -1. store must be non-null, and holder.exposureData must be a Store or the cast throws.
         */
        fun openStore(holder: StoreViewHolder, store: Store?) {
            if (store!!.isGoAe == 0) {
                SingleBrandActivity.start(holder.context, store.indexStoreId, null)
            } else {
                AEGoActivity.start(holder.context, store.storeUrl, store.storeId, store.promotionFlag, store.promotionType, true)
            }
            ExposureReporter.recordClickEvent(
                ExposureBean("home_model_6", holder.position, (holder.exposureData as Store).storeId,-1, holder.homeBean?.xRegionType?:-1, holder.homeBean?.homeModelVo?.layoutId?:-1, holder.homeBean?.homeModelVo?.modelType?:-1)
            )
        }
    }
    val storeLogo: ImageView = itemView.findViewById(R.id.iv_store_1)
    val storeBanner: ImageView = itemView.findViewById(R.id.iv_store_2)
    val storeNameText: TextView = itemView.findViewById(R.id.tv_brand_name)
    val storeDescText: TextView = itemView.findViewById(R.id.tv_brand_code)
    val iv_1: ImageView = itemView.findViewById(R.id.iv_store_product_1)
    val iv_2: ImageView = itemView.findViewById(R.id.iv_store_product_2)
    val iv_3: ImageView = itemView.findViewById(R.id.iv_store_product_3)
    val tv_commission: TextView = itemView.findViewById(R.id.tv_product_price_1)
    val tv_commission2: TextView = itemView.findViewById(R.id.tv_product_price_2)
    val tv_commission3: TextView = itemView.findViewById(R.id.tv_product_price_3)
    val tv_unit: TextView = itemView.findViewById(R.id.tv_product_title_1)
    val tv_unit2: TextView = itemView.findViewById(R.id.tv_product_title_2)
    val tv_unit3: TextView = itemView.findViewById(R.id.tv_product_title_3)
    val tv_price: TextView = itemView.findViewById(R.id.tv_sale_price)
    val tv_price2: TextView = itemView.findViewById(R.id.tv_sale_price_2)
    val tv_price3: TextView = itemView.findViewById(R.id.tv_sale_price_3)
    val tv_original_price: TextView = itemView.findViewById(R.id.tv_original_price)
    val tv_original_price2: TextView = itemView.findViewById(R.id.tv_original_price_2)
    val tv_original_price3: TextView = itemView.findViewById(R.id.tv_original_price_3)
    /**
     * Each numbered set of views (image, price texts, coupon, click area and group) belongs to one
     * product slot. bindProduct fills one slot per call.
     */
    val group1: Group = itemView.findViewById(R.id.group_product_1)
    val group2: Group = itemView.findViewById(R.id.group_product_2)
    val group3: Group = itemView.findViewById(R.id.group_product_3)
    val view_click: View = itemView.findViewById(R.id.divider_1)
    val view_click2: View = itemView.findViewById(R.id.divider_2)
    val view_click3: View = itemView.findViewById(R.id.divider_3)
    val ll_coupon: LinearLayout = itemView.findViewById(R.id.ll_coupon)
    val tv_coupon: TextView = itemView.findViewById(R.id.tv_coupon_1)
    val ll_coupon2: LinearLayout = itemView.findViewById(R.id.ll_coupon_2)
    val tv_coupon2: TextView = itemView.findViewById(R.id.tv_coupon_2)
    val ll_coupon3: LinearLayout = itemView.findViewById(R.id.ll_coupon_3)
    val tv_coupon3: TextView = itemView.findViewById(R.id.tv_coupon_3)
    /**
     * Holds 200 only until init replaces it. bindProduct reads it for every product image.
     */
    private var imageHeight: Int = 200

    init {
        // The three images share the screen width minus 80 dp, and each is 1.30526 times as tall
        // as its share is wide. Example: on a 1080 px screen where 80 dp is 240 px, 840 / 3 = 280,
        // and 280 × 1.30526 ≈ 365.47, which rounds to 365.
        imageHeight = ((AppRuntimeCache.getInstance().getScreenWidth(context) - DensityUtil.dp2px(context, 80f)) / 3 * 1.30526).roundToInt()
    }

    /**
     * Logs the first three products, the ones shown, with their index first, then the store
     * itself with index -1.
     */
    override fun reportExposure() {
        if (!checkState()) return
        if(exposureData is Store) {
            (exposureData as Store).productList.take(3).forEachIndexed { i, product ->
                ExposureReporter.recordExposureEvent(
                    ExposureBean("home_model_6", position, product.productId,i, homeBean?.xRegionType?:-1, homeBean?.homeModelVo?.layoutId?:-1, homeBean?.homeModelVo?.modelType?:-1)
                )
            }
            ExposureReporter.recordExposureEvent(
                ExposureBean("home_model_6", position, (exposureData as Store).storeId,-1, homeBean?.xRegionType?:-1, homeBean?.homeModelVo?.layoutId?:-1, homeBean?.homeModelVo?.modelType?:-1)
            )
        }
    }

    /**
     * product must be non-null. index is the slot number sent with the click event.
     */
    fun bindProduct(image: ImageView, commissionText: TextView, currencyText: TextView, salePriceText: TextView, originalPriceText: TextView,
                    clickView: View, couponLayout: LinearLayout, couponText: TextView, product: ProductBean?,index:Int) {
        // The height is set on every bind, before loading, so the box size does not depend on the
        // downloaded picture.
        val layoutParams = image.layoutParams
        layoutParams.height = imageHeight
        image.layoutParams = layoutParams
        // Crops the picture to fill the fixed-height box and rounds its corners by the holder's
        // spacing value.
        Glide.with(context)
            .load(product!!.productMainImageUrl)
            .placeholder(R.drawable.default_loading)
            .error(R.drawable.default_loading)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(spacing)))
            .into(image)

        currencyText.text = currency.currencySymbol
        // A sale price above zero is shown, and the original price is crossed out beside it only
        // when it is higher, for example sale 80 and original 100. With no sale price, the
        // original price takes the sale slot and the struck-through field is blanked.
        if (product.targetAppSalePrice > 0) {
            salePriceText.text = product.appSalePriceFormat
            if (product.targetOriginalPrice > product.targetAppSalePrice) {
                originalPriceText.text = currency.currencySymbol + product.originalPriceFormat
            } else {
                originalPriceText.text = ""
            }
        } else {
            salePriceText.text = product.originalPriceFormat
            originalPriceText.text = ""
        }
        originalPriceText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // Commission is always shown, prefixed with the currency symbol.
        commissionText.text = currency.currencySymbol + product.totalCommissionFormat

        // The listener captures this product and index, so rebinding a slot replaces its click
        // target.
        clickView.setSingleClickListener {
                ProductDetailsActivity.startActivity2(context, product.productId)
            ExposureReporter.recordClickEvent(
                ExposureBean("home_model_6", position, product.productId,index, homeBean?.xRegionType?:-1, homeBean?.homeModelVo?.layoutId?:-1, homeBean?.homeModelVo?.modelType?:-1)
            )
        }

        // With no promo code the coupon is hidden. With a code, codeType "1" shows a currency
        // amount and "2" shows a percentage such as "15%"; any other type hides the coupon.
        if (TextUtils.isEmpty(product.promoCode)) {
            couponLayout.visibility = View.GONE
        } else {
            if (product.codeType == "1") {
                couponLayout.visibility = View.VISIBLE
                couponText.text = currency.currencySymbol + product.codeAmountFormat
            } else if (product.codeType == "2") {
                couponLayout.visibility = View.VISIBLE
                couponText.text = product.codeAmount.toString() + "%"
            } else {
                couponLayout.visibility = View.GONE
            }
        }
    }
}
