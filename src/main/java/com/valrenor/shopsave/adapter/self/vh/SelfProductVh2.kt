/*
 * Binds one SelfProductBean into a product card held by a RecyclerView row. Every view is looked
 * up once when the holder is built. Only ll_masking, tv_delete and tv_cancel are public; the rest
 * are private and touched only by setData. Because holders are reused across positions, setData
 * sets each view's visibility and content on every call in both branches, so no value from the
 * previous bean carries over.
 */
package com.valrenor.shopsave.adapter.self.vh

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.SelfProductBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * The type constructor argument is kept but not read anywhere in this class.
 */
class SelfProductVh2(private val context: Context, private val type: Int, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ll_masking: LinearLayout = itemView.findViewById(R.id.ll_masking)
    val tv_delete: TextView =itemView.findViewById(R.id.tv_delete)
    val tv_cancel: TextView =itemView.findViewById(R.id.tv_cancel)


    /**
     * The card's inner views are found under const_item, and the coupon value under l1_ll_coupon,
     * rather than from itemView directly.
     */
    private val const_item: ConstraintLayout = itemView.findViewById(R.id.const_item)
    private val iv_img: ImageView = const_item.findViewById(R.id.iv_img)
    private val tv_title: TextView = const_item.findViewById(R.id.tv_title)
    private val l1_ll_coupon: LinearLayout = const_item.findViewById(R.id.l1_ll_coupon)
    private val tv_coupon_value: TextView = l1_ll_coupon.findViewById(R.id.tv_coupon_value)
    private val tv_unit: TextView = const_item.findViewById(R.id.tv_unit)
    private val tv_price: TextView = const_item.findViewById(R.id.tv_price)
    private val tv_original_price: TextView = const_item.findViewById(R.id.tv_original_price)
    private val tv_discount: TextView = const_item.findViewById(R.id.tv_discount)
    private val iv_tag_1: ImageView = const_item.findViewById(R.id.iv_tag_1)
    private val ll_tags: LinearLayout = const_item.findViewById(R.id.ll_tags)

    /**
     * A null bean returns at once and leaves the views showing whatever the last bind put there.
     */
    fun setData(bean: SelfProductBean?) {
        if(bean==null){
            return
        }

        if(bean.isSelected){
            ll_masking.visibility= View.VISIBLE
        }else{
            ll_masking.visibility= View.GONE
        }

        // The image height is taken from bean.xHeight on each bind, so rows can differ in height.
        // A reused holder would otherwise keep the previous bean's height.
        val layoutParams: ViewGroup.LayoutParams = iv_img.getLayoutParams()
        layoutParams.height=bean.xHeight
        iv_img.setLayoutParams(layoutParams)

        // 使用 Glide 加载图像
        Glide.with(context).load(bean.productImg)
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .override(300,300)
            .transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP))
            .into(iv_img);

        tv_title.text=bean.title
        tv_unit.text=bean.currency

        // Only marketingType 1 uses the formatFalseBid prices; any other value, including 0, uses
        // formatPrice and formatOriginPrice.
        val marketingType=bean.marketingType
        if( marketingType==1){//竞价升级
            tv_price.setText(bean.formatFalseBidSalePrice)
            tv_original_price.setText(bean.currency+bean.formatFalseBidOriginPrice)

        }else{
            tv_price.setText(bean.formatPrice)
            tv_original_price.setText(bean.currency+bean.formatOriginPrice)
        }
        // Assigning flags replaces all paint flags with strike-through and anti-alias rather than
        // adding to the existing ones.
        tv_original_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // TextUtils.isEmpty is true for null or "", so either hides the discount; otherwise "20%"
        // shows as "-20%".
        if (TextUtils.isEmpty(bean.discountFormat)) {
            tv_discount.text = ""
            tv_discount.visibility = View.GONE
        } else {
            tv_discount.text = "-" + bean.discountFormat
            tv_discount.visibility = View.VISIBLE
        }

        //1.2 优惠券
        val productCouponList = bean.productCouponList
        // Only the first coupon in the list is shown. Type 2 shows the raw value with a percent
        // sign, so 15 becomes "15%". Any other type shows the currency followed by
        // formatCouponValue.
        if(productCouponList==null ||productCouponList.isEmpty()){
            l1_ll_coupon.visibility=View.GONE
        }else{
            l1_ll_coupon.visibility=View.VISIBLE
            val productCoupon = productCouponList[0]
            if(productCoupon.type==2){
                tv_coupon_value.text=productCoupon.couponValue.toString()+"%"
            }else{
                tv_coupon_value.setText(bean.currency+productCoupon.formatCouponValue)
            }
        }

        //2.免邮图标

        if(bean.isFreeShipping==0){
            iv_tag_1.visibility=View.GONE
            iv_tag_1.setImageResource(R.mipmap.ic_pro_free_shipping)
        }else{
            iv_tag_1.visibility=View.VISIBLE
        }

        //2.1商品标签
        val tags = bean.tags
        if(tags==null ||tags.isEmpty()){
            ll_tags.visibility=View.GONE
        }else{
            ll_tags.visibility=View.VISIBLE
            // Old tag views are cleared first; without this, a recycled holder would keep adding
            // tags on every bind.
            ll_tags.removeAllViews()
            for (proTag in tags) {
                // The loop walks every tag but only adds while fewer than two are attached, so 5
                // tags still give 2 views.
                if(ll_tags.getChildCount() < 2){
                    // Inflated with a null parent, so the layout's own root layout params are not
                    // applied until addView supplies defaults.
                    val tagView: View = LayoutInflater.from(context).inflate(R.layout.item_ll_pro_tags, null)
                    val ivTagImg = tagView.findViewById<ImageView>(R.id.iv_img)
                    Glide.with(context).load(proTag.tagImg).into(ivTagImg)

                    ll_tags.addView(tagView)
                }
            }
        }
    }
}
