/*
 * Fills a home-feed product card from a HomeBean and reports it for analytics. bind shows the
 * first product of homeModelVo's list. It loads the background, product, icon and tag images with
 * Glide and fills the price, sold-count, coupon and free-shipping views. It also stores that
 * product in the inherited exposureData, which reportExposure later reads, so bind must run before
 * reporting. The click handler and the report path read the inherited position and homeBean when
 * they run, not when bind ran.
 */
package app.home.holder

import com.bumptech.glide.Glide
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.EventLogger
import analytics.ExposureReporter
import app.click.DelayedUiTask
import app.intl.JumpHelper
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.setSingleClickListener

class ProductCardHolder(val context: Context, itemView: View) : HomeItemHolder(context, itemView) {

    companion object {
        const val DEFAULT_TYPE = 0
    }

    /**
     * Views are looked up once when the holder is created and reused by every bind, so each bind
     * must set or reset every view state it touches.
     */
    val backgroundImage: ImageView = itemView.findViewById(R.id.iv_background_image)
    val productImage: ImageView = itemView.findViewById(R.id.iv_image)
    val iconImage: ImageView = itemView.findViewById(R.id.iv_icon)
    val layoutTitle: TextView = itemView.findViewById(R.id.tv_layout_title)
    val productTitle: TextView = itemView.findViewById(R.id.tv_title)
    val couponLayout: LinearLayout = itemView.findViewById(R.id.ll_coupon_layout)
    val couponText: TextView = itemView.findViewById(R.id.tv_coupon_text)
    val freeShippingIcon: ImageView = itemView.findViewById(R.id.iv_free_shipping_icon)
    val tagLayout: LinearLayout = itemView.findViewById(R.id.tag_layout)
    val soldText: TextView = itemView.findViewById(R.id.tv_sold_text)
    val priceText: TextView = itemView.findViewById(R.id.tv_price_text)
    val originPriceText: TextView = itemView.findViewById(R.id.tv_origin_price_text)

    /**
     * Only the first product in the list is displayed, and only that displayed first product is
     * kept for exposure reporting.
     */
    fun bind(data: HomeBean) {
        val list = data.homeModelVo?.selfProductDetailsVoList
        // An empty or null list hides the card. A non-empty list shows it again, so a recycled
        // holder is visible when it has products.
        if (list.isNullOrEmpty()) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        // Only the displayed first product is kept for exposure; reportExposure logs it at index 0.
        exposureData = list.take(1)
        Glide.with(context)
            .load(data.homeModelVo?.layoutBackgroundImg)
            .placeholder(R.drawable.image_placeholder)
            .error(R.drawable.image_placeholder)
            .into(backgroundImage)
        layoutTitle.text = data.homeModelVo?.layoutTitle
        // The list was just checked as non-empty, so index 0 exists; product is the same element
        // stored in exposureData.
        val product = data.homeModelVo?.selfProductDetailsVoList?.get(0) ?: return
        // Queues a DelayedUiTask for this holder on the view's message queue, so it runs after
        // this bind returns, not inside it.
        itemView.post(DelayedUiTask(this))
        Glide.with(context)
            .load(product.productImg)
            .placeholder(R.drawable.image_placeholder)
            .error(R.drawable.image_placeholder)
            .into(productImage)
        // Both branches set the single-line and max-line state, because a recycled holder keeps
        // whatever the previous product set: with an icon the title gets one line, without it two.
        if (!TextUtils.isEmpty(product.iconImg)) {
            iconImage.visibility = View.VISIBLE
            Glide.with(context)
                .load(product.iconImg)
                .into(iconImage)
            productTitle.run {
                isSingleLine = true
                maxLines = 1
            }
        } else {
            iconImage.visibility = View.GONE
            productTitle.run {
                isSingleLine = false
                maxLines = 2
            }
        }
        productTitle.text = product.title
        // marketingType 1 shows the FalseBid prices and any other value shows the regular ones;
        // for example, currency "$" with formatPrice "9.99" displays "$9.99".
        if (product.marketingType == 1) {
            priceText.text = "${product.currency}${product.formatFalseBidSalePrice}"
            originPriceText.text = "${product.currency}${product.formatFalseBidOriginPrice}"
        } else {
            priceText.text = "${product.currency}${product.formatPrice}"
            originPriceText.text = "${product.currency}${product.formatOriginPrice}"
        }
        // Assigning flags replaces the paint's previous flags with strike-through plus
        // anti-aliasing.
        originPriceText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Zero or negative counts clear and hide the text; 120 shows "120 " followed by the
        // times_purchased string.
        if (product.soldNums > 0) {
            soldText.text = product.soldNums.toString() + " ${context.getString(R.string.times_purchased)}"
            soldText.visibility = View.VISIBLE
        } else {
            soldText.text = ""
            soldText.visibility = View.GONE
        }
        val couponList = product.productCouponList
        if (couponList.isNullOrEmpty()) {
            couponLayout.visibility = View.GONE
        } else {
            couponLayout.visibility = View.VISIBLE
            // Only the first coupon is shown. Type 2 is shown as a percentage, so couponValue 15
            // gives "15%"; other types show the currency plus formatCouponValue.
            val coupon = couponList.first()
            if (coupon!!.type == 2) {
                couponText.text = coupon.couponValue.toString() + "%"
            } else {
                couponText.text = product.currency + coupon.formatCouponValue
            }
        }
        // Only 0 hides the free-shipping icon; any other value shows it.
        if (product.isFreeShipping == 0) {
            freeShippingIcon.visibility = View.GONE
        } else {
            freeShippingIcon.setImageResource(R.mipmap.tag_free_shipping)
            freeShippingIcon.visibility = View.VISIBLE
        }

        val tagList = product.tags
        if (tagList.isNullOrEmpty()) {
            tagLayout.visibility = View.GONE
        } else {
            tagLayout.visibility = View.VISIBLE
            // Clears the tags from the previous bind so a recycled holder does not accumulate
            // them.
            tagLayout.removeAllViews()
            tagList.forEach {
                // Caps the row at two tags: with five tags the first two are added and the rest
                // are skipped, though the loop still visits them.
                if (tagLayout.childCount < 2) {
                    val tagView = LayoutInflater.from(context).inflate(R.layout.tag_item_layout, null)
                    val tagImg = tagView.findViewById<ImageView>(R.id.iv_image)
                    Glide.with(context)
                        .load(it.tagImg)
                        .into(tagImg)
                    tagLayout.addView(tagView)
                }
            }
        }
        // The click uses product from this bind, but it reads homeBean at the moment of the
        // click.
        itemView.setSingleClickListener {
            // The jump carries productId as the string gp1, built from the product captured at
            // bind time.
            val jump = Jump(jumpType = 4, gp1 = product.productId.toString(), pageId = "40")
            // Click exposure uses resourceInViewPosition -1 and falls back to -1 for any homeBean
            // field that is null.
            JumpHelper.jump(jump, context, exposureBean = ExposureBean(
                appViewNumber = "",
                appViewPosition = position,
                resourceId = product.productId,
                resourceInViewPosition = -1,
                regionType = homeBean?.xRegionType?: -1,
                layoutId = homeBean?.homeModelVo?.layoutId?: -1,
                modelType = homeBean?.homeModelVo?.modelType?: -1
            ))
            // The extra self_mid_p_click event is logged only when xRegionType is 34; missing
            // parameters are sent as 0L.
            if (homeBean?.xRegionType == 34) {
                EventLogger.instance.logEvent(context, "self_mid_p_click",
                    mapOf("vL1" to product.productId,
                        "vL2" to (homeBean?.parameter1?: 0L),
                        "vL3" to (homeBean?.parameter2?: 0L)))
            }
        }
    }

    override fun reportExposure() {
        // The inherited checkState gates every report; when it fails nothing is recorded.
        if (!checkState()) {
            return
        }
        (exposureData as? List<*>)?.let { list ->
            for (i in list.indices) {
                val cur = list[i]
                if (cur is SelfProductBean) {
                    ExposureReporter.recordExposureEvent(ExposureBean(
                        appViewNumber = "",
                        appViewPosition = position,
                        resourceId = cur.productId,
                        resourceInViewPosition = i,
                        regionType = homeBean?.xRegionType?: -1,
                        layoutId = homeBean?.homeModelVo?.layoutId?: -1,
                        modelType = homeBean?.homeModelVo?.modelType?: -1
                    ))
                }
            }
        }
    }
}
