/*
 * Shows one home-list row that holds up to two products side by side over a background image and
 * title. bindModel hides the whole row when there is no model or no products. Otherwise it stores
 * the product list as exposureData, shows the left and right slots for the first two entries, and
 * fills each slot through bindProductItem. reportExposure later walks that stored list and records
 * one event per product, using its list index. Clicking a filled slot opens the product page and
 * passes its own exposure record.
 */
package app.home.holder

import com.bumptech.glide.Glide
import analytics.ExposureReporter
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valrenor.shopsave.utils.help.click
import app.intl.JumpHelper
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.util.ExposureBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class ProductGroupHolder(
    val mContext: Context,
    itemView: View
) :
    HomeItemHolder(mContext, itemView) {
    val imageView: ImageView = itemView.findViewById(R.id.iv_item_product_group_bg)
    val titleTv: TextView = itemView.findViewById(R.id.tv_item_product_title_new)
    /**
     * These are the slots for entries 0 and 1 of the product list. bindModel hides both, then
     * shows only the ones the list fills.
     */
    val leftItem: ConstraintLayout = itemView.findViewById(R.id.cl_item_product_left)
    val rightItem: ConstraintLayout = itemView.findViewById(R.id.cl_item_product_right)

    /**
     * Records one exposure per SelfProductBean in the stored list, with index as its place in the
     * list, so a two-product row reports indexes 0 and 1. A null homeBean or model field becomes
     * -1 (or -1L for layoutId).
     */
    override fun reportExposure() {
        if (!checkState()) {
            return
        }
        // bindModel stores the product list here. Any value that is not a list reports nothing.
        if (exposureData !is List<*>)  {
            return
        }
        ((exposureData as List<*>).forEachIndexed { index, it ->
            if (it is SelfProductBean) {
                ExposureReporter.recordExposureEvent(
                    ExposureBean(
                        "",
                        position,
                        it.productId,
                        index,
                        homeBean?.xRegionType ?: -1,
                        homeBean?.homeModelVo?.layoutId ?: -1L,
                        homeBean?.homeModelVo?.modelType ?: -1
                    )
                )
            }
        })
    }

    /**
     * With three or more products only the first two are drawn. The whole list still becomes
     * exposureData, so reportExposure records the undrawn entries too, with indexes 2, 3 and so
     * on.
     */
    fun bindModel(data: HomeBean) {
        if (data.homeModelVo == null || data.homeModelVo?.selfProductDetailsVoList.isNullOrEmpty()){
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            val bean = data.homeModelVo
            exposureData = bean?.selfProductDetailsVoList
            // Both slots are reset before the loop. Without this, a recycled holder that showed
            // two products and is now bound to a one-product list would keep its old right slot.
            leftItem.visibility = View.GONE
            rightItem.visibility = View.GONE
            bean?.selfProductDetailsVoList?.forEachIndexed { index, selfProductBean ->
                when(index) {
                    0 -> {
                        leftItem.visibility = View.VISIBLE
                        bindProductItem(selfProductBean, leftItem)
                    }
                    1 -> {
                        rightItem.visibility = View.VISIBLE
                        bindProductItem(selfProductBean, rightItem)
                    }
                }

            }
            // The background uses the same drawable as placeholder and error image, so a null or
            // failed URL still fills the view.
            Glide.with(mContext).load(bean?.layoutBackgroundImg).placeholder(R.drawable.ic_rm_1_1_150)
                .error(R.drawable.ic_rm_1_1_150).into(imageView)
            titleTv.text = bean?.layoutTitle
        }
    }



    /**
     * Finds its views by id inside the given slot, so both slot layouts must carry the same ids.
     */
    fun bindProductItem(bean: SelfProductBean, layout: ConstraintLayout) {
        val imgView = layout.findViewById<ImageView>(R.id.iv_item_product)
        val nameTv = layout.findViewById<TextView>(R.id.tv_item_product_group_name)
        val couponLayout = layout.findViewById<LinearLayout>(R.id.ll_item_product_group_coupon)
        val couponTv = couponLayout.findViewById<TextView>(R.id.tv_item_product_group_coupon)
        val realPriceTv = layout.findViewById<TextView>(R.id.tv_item_product_price)
        val originPriceTv = layout.findViewById<TextView>(R.id.tv_item_product_original_price_new)
        val disCountTv = layout.findViewById<TextView>(R.id.tv_item_product_group_discount)
        val freeShipTv = layout.findViewById<ImageView>(R.id.iv_item_product_group_free_shipping)
        val tagLayout = layout.findViewById<LinearLayout>(R.id.ll_item_product_group_tag)
        Glide.with(mContext).load(bean.productImg)
            .placeholder(R.drawable.ic_rm_1_1_150)
            .error(R.drawable.ic_rm_1_1_150)
            .transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP))
            .into(imgView)
        nameTv.text = bean.title
        // marketingType 1 shows the FalseBid sale and origin prices. Every other value shows
        // formatPrice and formatOriginPrice, each prefixed with the currency.
        if (bean.marketingType == 1) {
            realPriceTv.text = bean.currency + bean.formatFalseBidSalePrice
            originPriceTv.text = bean.currency + bean.formatFalseBidOriginPrice

        } else {
            realPriceTv.text = bean.currency + bean.formatPrice
            originPriceTv.text = bean.currency + bean.formatOriginPrice
        }
        // Assigning flags replaces any other paint flags with strike-through plus anti-alias. This
        // runs on every bind, whatever the price type.
        originPriceTv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // An empty discount or exactly "0%" hides the label. For example "15%" is shown as "-15%".
        if (TextUtils.isEmpty(bean.discountFormat) || bean.discountFormat == "0%") {
            disCountTv.visibility = View.GONE
        } else {
            //展示折扣属性
            disCountTv.visibility = View.VISIBLE
            disCountTv.text = "-${bean.discountFormat}"
        }

        if (bean.productCouponList.isNullOrEmpty()) {
            couponLayout.visibility = View.GONE
        } else {
            //返回的是一个数组，前台展示数组中的第一个元素
            couponLayout.visibility = View.VISIBLE
            // For coupon type 2 a couponValue of 10 shows "10%". Any other type shows the currency
            // followed by formatCouponValue, with no percent sign.
            val coupon = bean.productCouponList.elementAt(0)
            when (coupon.type) {
                // 优惠券类型 2：指定百分比
                2 -> couponTv.text = coupon.couponValue.toString() + "%"
                else -> couponTv.text = "${bean.currency}${coupon.formatCouponValue}"
            }
        }

        //检测是否包邮
        if (bean.isFreeShipping == 0) {
            //不包邮
            freeShipTv.visibility = View.GONE
        } else {
            // Any nonzero isFreeShipping shows the icon, not only 1.
            freeShipTv.setImageResource(R.drawable.ic_free_ship)
            freeShipTv.visibility = View.VISIBLE
        }
        //标签显示，目前最多显示两个标签
        if (bean.tags == null || bean.tags.isEmpty()) {
            tagLayout.visibility = View.GONE
        } else {
            tagLayout.visibility = View.VISIBLE
            // Old tag views are cleared first so a recycled slot does not pile up tags. The
            // childCount check then caps the slot at two: with five tags the first two are added
            // and the later iterations do nothing.
            tagLayout.removeAllViews()
            bean.tags.forEach {
                when {
                    tagLayout.childCount < 2 -> {
                        val view =
                            LayoutInflater.from(mContext).inflate(R.layout.item_product_item_tag, null)
                        val tagImage = view.findViewById<ImageView>(R.id.iv_item_product)
                        Glide.with(mContext).load(it.tagImg).into(tagImage)
                        tagLayout.addView(view)
                    }
                }
            }
        }
        // The jump uses jumpType 4, pageId "40" and the product id as gp1. Its exposure record has
        // index -1, unlike reportExposure's list index, and position is read when the click
        // happens.
        layout.click(block={
            JumpHelper.jump(Jump(jumpType = 4, pageId = "40", gp1 = bean.productId.toString()), mContext, exposureBean = ExposureBean(
                "",
                position,
                bean.productId,
                -1,
                homeBean?.xRegionType ?: -1,
                homeBean?.homeModelVo?.layoutId ?: -1L,
                homeBean?.homeModelVo?.modelType ?: -1
            ))
        })
    }
}
