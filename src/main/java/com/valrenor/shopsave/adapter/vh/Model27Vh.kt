/*
 * Binds one home-feed module in which the product sits over a background image, showing only the
 * first product of the module's list. setData hides the whole row when the module or its product
 * list is missing. Otherwise it records the list for exposure, loads the background and title, and
 * hands the first product to setProData. setProData fills the image, name, prices, sold count,
 * coupon, shipping badge and tags, and attaches a click jump. setExposureData reads the list that
 * setData stored, so it reports only after a bind, together with the inherited mHomeBean and
 * mPosition.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp

/**
 * 首页rv模块一条的viewHolder 模块27  产品全部有背景图
 */
class Model27Vh(
    private val context: Context,itemView: View
) : BaseHomeVh(context, itemView) {

    //背景
    private val iv_bg: ImageView = itemView.findViewById(R.id.iv_bg)
    //商品图
    private val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
    //标签
    private val iv_tag: ImageView = itemView.findViewById(R.id.iv_tag)
    //title
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_name: TextView = itemView.findViewById(R.id.tv_name)
    //优惠券
    private val ll_coupon: LinearLayout = itemView.findViewById(R.id.ll_coupon)
    private val tv_coupon_value: TextView = itemView.findViewById(R.id.tv_coupon_value)

    //包邮等
    private val iv_tag_1: ImageView = itemView.findViewById(R.id.iv_tag_1)
    private val ll_tags:LinearLayout = itemView.findViewById(R.id.ll_tags)

    private val tv_sold: TextView = itemView.findViewById(R.id.tv_sold)
    private val tv_price: TextView = itemView.findViewById(R.id.tv_price)
    private val tv_original_price: TextView = itemView.findViewById(R.id.tv_original_price)

    /**
     * 刷新数据
     */
    fun setData(data: HomeBean) {
        val mHomeModelVo = data.homeModelVo
        // A null module or a null or empty product list hides the row and returns before
        // mExposureData, the background or the click listener are touched.
        if (mHomeModelVo == null || mHomeModelVo.selfProductDetailsVoList.isNullOrEmpty()) {
            itemView.visibility = View.GONE
            return
        }
        // Holders are reused, so a row hidden by an earlier empty bind must be made visible again
        // here.
        itemView.visibility = View.VISIBLE

        //曝光处理
        mExposureData = mHomeModelVo.selfProductDetailsVoList

        //背景
        Glide.with(context).load(mHomeModelVo.layoutBackgroundImg).placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8).into(iv_bg)
        //title
        tv_title.text = mHomeModelVo.layoutTitle

        //商品信息
        mHomeModelVo.selfProductDetailsVoList?.get(0)?.let { setProData(it) }
    }

    /**
     * 刷新商品数据
     */
    private fun setProData(data: SelfProductBean) {


        // The item width is 0 until layout, so the square size is computed after the view is laid
        // out; for a 1000 px wide item the image becomes 380 by 380.
        itemView.post {
            val llp = iv_img.layoutParams
            llp.width = (itemView.width * 0.3806818).toInt()
            llp.height = (itemView.width * 0.3806818).toInt()
            iv_img.layoutParams = llp
        }

        //商品图
        Glide.with(context)
            .load(data.productImg)
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .override(300, 300)
            .into(iv_img)

        //标签
        if (!TextUtils.isEmpty(data.iconImg)) {
            iv_tag.visibility = View.VISIBLE
            Glide.with(context).load(data.iconImg).into(iv_tag)
            // With a tag icon beside it the name is kept to one line; without one it may wrap to
            // two.
            tv_name.isSingleLine = true
            tv_name.maxLines = 1
        } else {
            iv_tag.visibility = View.GONE
            tv_name.isSingleLine = false
            tv_name.maxLines = 2
        }
        tv_name.text = data.title

        //价格
        if (data.marketingType == 1) {
            // A marketingType of 1 shows the FalseBid sale and origin prices, and every other
            // value shows the regular formatted prices, each prefixed with the currency.
            tv_price.text = data.currency + data.formatFalseBidSalePrice
            tv_original_price.text = data.currency + data.formatFalseBidOriginPrice
        } else {
            tv_price.text = data.currency + data.formatPrice
            tv_original_price.text = data.currency + data.formatOriginPrice
        }
        // Assigning flags replaces any existing paint flags with strikethrough plus anti-aliasing.
        tv_original_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        //销量
        if (data.soldNums > 0) {
            // For example, soldNums 25 shows "25 " followed by the sell string; zero or negative
            // values hide the view.
            tv_sold.text = data.soldNums.toString() + " " + context.getString(R.string.sell)
            tv_sold.visibility = View.VISIBLE
        } else {
            tv_sold.text = ""
            tv_sold.visibility = View.GONE
        }

        //优惠券
        val productCouponList = data.productCouponList
        if (productCouponList.isNullOrEmpty()) {
            ll_coupon.visibility = View.GONE
        } else {
            ll_coupon.visibility = View.VISIBLE
            val productCouponVoChild = productCouponList[0]
            //2折扣
            if (productCouponVoChild.type == 2) {
                // Type 2 shows the raw value as a percentage, so couponValue 20 shows "20%"; any
                // other type shows the currency with the formatted value. Only the first coupon is
                // shown.
                tv_coupon_value.text = "${productCouponVoChild.couponValue}%"
            } else {
                tv_coupon_value.text = data.currency + productCouponVoChild.formatCouponValue
            }
        }

        //包邮 0：否 1：是
        if (data.isFreeShipping == 0) {
            // Only 0 hides the free-shipping badge; any other value shows it.
            iv_tag_1.visibility = View.GONE
        } else {
            iv_tag_1.setImageResource(R.mipmap.ic_pro_free_shipping)
            iv_tag_1.visibility = View.VISIBLE
        }

        //标签
        val tagList = data.tags
        if (tagList.isNullOrEmpty()) {
            ll_tags.visibility = View.GONE
        } else {
            ll_tags.visibility = View.VISIBLE
            // Clearing first stops tag views from piling up when this holder is bound again.
            ll_tags.removeAllViews()
            for (tag in tagList) {
                //只显示两个
                if (ll_tags.childCount >= 2) break
                // The loop stops once two tag views exist, so at most two tags are shown whatever
                // the list length.
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.item_ll_pro_tags, null)
                val iv_tag = itemView.findViewById<ImageView>(R.id.iv_img)
                Glide.with(context).load(tag.tagImg).into(iv_tag)
                ll_tags.addView(itemView)
            }
        }



        // The listener is set again on each bind, so a click uses the product bound most recently.
        itemView.setSingleClickListener {
            val jump = Jump()
            jump.jumpType = 4
            jump.jumpLink = "40"
            jump.productId = data.productId.toString()
            val position = mPosition
            val itemId = data.productId
            // Clicks report slot -1, while exposure reports the item index, 0, as the slot.
            val slotId = -1
            val xRegionType = mHomeBean?.xRegionType ?: -1
            val layoutId = mHomeBean?.homeModelVo?.layoutId ?: -1
            val layoutType = mHomeBean?.homeModelVo?.modelType ?: -1
            val exposureBean = ExposureBean("", position, itemId, slotId,xRegionType,layoutId,layoutType)
            JumpHelp.go(jump, context, exposureBean = exposureBean)
        }

    }






    /***
     * 曝光处理
     */
    override fun setExposureData(){
        // Returns without reporting when checkCanRecordExposure refuses.
        if (!checkCanRecordExposure()) {
            return;
        }
        if ((mExposureData is List<*>)) {
            for ((position, item) in (mExposureData as List<*>?)!!.withIndex()) {
                // Only index 0 is processed, so at most one exposure is sent per call.
                if (position > 0) break
                if (item is SelfProductBean){
                    val xRegionType = mHomeBean?.xRegionType ?: -1
                    val layoutId = mHomeBean?.homeModelVo?.layoutId ?: -1
                    val layoutType = mHomeBean?.homeModelVo?.modelType ?: -1
                    // Only the first item, the one displayed, is recorded, with its index as the
                    // slot.
                    ResourceStatisticsHelp.setExposureData(ExposureBean("", mPosition, item.productId, position,xRegionType,layoutId,layoutType))
                }
            }
        }
    }



}
