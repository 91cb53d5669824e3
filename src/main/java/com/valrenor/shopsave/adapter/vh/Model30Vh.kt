/*
 * Binds a home-page module that shows a background image, a title and up to two product cards, and
 * reports their exposure for statistics. setData hides the whole row when there are no products
 * and stores the product list as mExposureData. It then fills const_1 and const_2 through
 * setProData, which looks up each card's child views and sets the image, prices, discount, coupon,
 * shipping icon and up to two tag images. Tapping a card calls JumpHelp.go with that product's id.
 * setExposureData reads the list stored by setData, so it reports nothing until setData has run
 * with products.
 */
package com.valrenor.shopsave.adapter.vh

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 商品模块模块
 */
class Model30Vh(val context: Context, itemView: View) : BaseHomeVh(context, itemView) {
    private val iv_bg: ImageView = itemView.findViewById(R.id.iv_bg)
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    /**
     * The two product card containers: the list item at index 0 fills const_1, index 1 fills
     * const_2, and later items get no card.
     */
    private val const_1: ConstraintLayout = itemView.findViewById(R.id.const_1)
    private val const_2: ConstraintLayout = itemView.findViewById(R.id.const_2)

    @SuppressLint("SetTextI18n")
    fun setData(data: HomeBean) {
        val vo = data.homeModelVo
        // 无模块数据或商品列表为空时隐藏整个条目
        if (vo == null || vo.selfProductDetailsVoList.isNullOrEmpty()) {
            // The early return leaves every other view as it was, since the row is not visible.
            itemView.visibility = View.GONE
            return
        }
        // Visibility is reset here because a recycled view may have been hidden by an earlier bind
        // that had no products.
        itemView.visibility = View.VISIBLE
        //设置曝光数据
        mExposureData = vo.selfProductDetailsVoList

        // Both cards start hidden, so a list with one item keeps the second card hidden even if a
        // previous bind showed it.
        const_1.visibility = View.GONE
        const_2.visibility = View.GONE
        vo.selfProductDetailsVoList?.forEachIndexed { index, it ->
            when (index) {
                0 -> {
                    const_1.visibility = View.VISIBLE
                    setProData(it, const_1)
                }
                1 -> {
                    const_2.visibility = View.VISIBLE
                    setProData(it, const_2)
                }
            }
        }


        // The background uses ic_defalut_8 both while loading and when loading fails.
        Glide.with(context).load(vo.layoutBackgroundImg)
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .into(iv_bg)

        //标题
        tv_title.text = vo.layoutTitle
    }


    /**
     * Finds the views by id inside the given card, so both cards share the same child ids. Each
     * view's visibility is set on every call, so a recycled card shows none of the previous
     * product's optional parts.
     */
    private fun setProData(data: SelfProductBean, layout: ConstraintLayout) {
        val iv_pro: ImageView = layout.findViewById(R.id.iv_pro)
        val tv_description: TextView = layout.findViewById(R.id.tv_description)
        val ll_coupon: LinearLayout = layout.findViewById(R.id.ll_coupon)
        val tv_coupon_value: TextView = ll_coupon.findViewById(R.id.tv_coupon_value)
        val tv_price: TextView = layout.findViewById(R.id.tv_price)
        val tv_price_two: TextView = layout.findViewById(R.id.tv_price_two)
        val tv_sold: TextView = layout.findViewById(R.id.tv_sold)
        val iv_tag_1: ImageView = layout.findViewById(R.id.iv_tag_1)
        val ll_pro_tags: LinearLayout = layout.findViewById(R.id.ll_pro_tags)

        // The image is requested at 400x400 and given 10 px rounded corners on the top edge only,
        // with margin 0.
        Glide.with(context).load(data.productImg)
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .override(400, 400)
            .transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP))
            .into(iv_pro)

        tv_description.text = data.title

        //拍卖类型
        if (data.marketingType == 1) {
            // marketingType 1 uses the bid sale and bid origin prices, and any other value uses
            // the plain price pair. Each price is the currency string followed by the formatted
            // value, e.g. "$" and "9.99" give "$9.99".
            tv_price.text = data.currency + data.formatFalseBidSalePrice
            tv_price_two.text = data.currency + data.formatFalseBidOriginPrice
        } else {
            //立即购买的商品
            tv_price.text = data.currency + data.formatPrice
            tv_price_two.text = data.currency + data.formatOriginPrice
        }
        //划掉划线文本
        tv_price_two.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // tv_sold shows the discount with a leading minus, e.g. discountFormat "20%" becomes
        // "-20%". A null or empty value hides it.
        if (TextUtils.isEmpty(data.discountFormat)) {
            tv_sold.visibility = View.GONE
        } else {
            tv_sold.visibility = View.VISIBLE
            tv_sold.text = "-" + data.discountFormat
        }

        //折扣和包邮
        if (data.productCouponList.isNullOrEmpty()) {
            ll_coupon.visibility = View.GONE
        } else {
            ll_coupon.visibility = View.VISIBLE
            // Only the first coupon is shown. Type 2 shows couponValue as a percent, e.g. 15 gives
            // "15%". Every other type shows the currency followed by formatCouponValue.
            val coupon = data.productCouponList[0]
            //优惠券类型 2为折扣
            if (coupon.type == 2)
                tv_coupon_value.text = coupon.couponValue.toString() + "%"
            else
                tv_coupon_value.text = data.currency + coupon.formatCouponValue
        }
        // Any nonzero isFreeShipping shows the free-shipping icon.
        if (data.isFreeShipping == 0) {
            iv_tag_1.visibility = View.GONE
        } else {
            iv_tag_1.setImageResource(R.mipmap.ic_pro_free_shipping)
            iv_tag_1.visibility = View.VISIBLE
        }

        if (data.tags.isNullOrEmpty()) {
            ll_pro_tags.visibility = View.GONE
        } else {
            ll_pro_tags.visibility = View.VISIBLE
            // Old tag views are removed first because the card is rebound on reuse, and addView
            // alone would stack the new tags onto the old ones.
            ll_pro_tags.removeAllViews()
            data.tags.forEach {
                //超过去掉
                if (ll_pro_tags.childCount >= 2) return@forEach
                // The return@forEach above skips only the current tag, so the loop still walks the
                // whole list but never adds more than two tags.
                val tagLayout = LayoutInflater.from(context).inflate(R.layout.item_ll_pro_tags, null)
                val iv_tag: ImageView = tagLayout.findViewById(R.id.iv_pro)
                Glide.with(context).load(it.tagImg).into(iv_tag)
                ll_pro_tags.addView(tagLayout)
            }
        }

        // Besides the product id, the click sends exposure data with recNo -1, this holder's
        // mPosition and the layout fields from mHomeBean, each falling back to -1 when missing.
        layout.setSingleClickListener {
            JumpHelp.go(
                jump = Jump(jumpType = 4, productId = data.productId.toString(), key_auction = "40"),
                context = this.context,
                exposureData = ExposureBean(
                    "",
                    mPosition = this.mPosition,
                    productId = data.productId.toLong(),
                    recNo = -1,
                    locationType = mHomeBean?.xRegionType?:-1,
                    layoutId = mHomeBean?.homeModelVo?.layoutId?:-1,
                    layoutType = mHomeBean?.homeModelVo?.modelType ?: -1
                )
            )
        }
    }

    /**
     * Sends one exposure event for each SelfProductBean in the list stored by setData, with its
     * list index as recNo, and skips entries of other types. Nothing is sent when
     * checkCanRecordExposure returns false or mExposureData is not a list.
     */
    override fun setExposureData() {
        if (!checkCanRecordExposure())
            return
        val list = mExposureData as? List<*> ?: return
        list.forEachIndexed { index, any ->
            (any as? SelfProductBean)?.let {
                ResourceStatisticsHelp.setExposureData(
                    exposureData = ExposureBean(
                        "",
                        mPosition = this.mPosition,
                        productId = it.productId.toLong(),
                        layoutId = mHomeBean?.homeModelVo?.layoutId ?: -1,
                        locationType = mHomeBean?.xRegionType ?: -1,
                        layoutType = mHomeBean?.homeModelVo?.modelType ?: -1,
                        recNo = index
                    ))
            }
        }
    }
}
