/*
 * Shows one product at a time from a home feed item's product list and rotates through that list
 * on a main-thread timer while the holder's animation is switched on. setData resets the rotation
 * and fills the views from the first product. setProData is rerun by the timer for each following
 * product. The holder also sends one exposure record per product in the list.
 */
package com.valrenor.shopsave.adapter.vh

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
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
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp

/**
 * Binds the views once at construction, then reuses them for every product shown.
 */
class Model26Vh(val context: Context, itemView: View) : BaseHomeVh(context, itemView) {
    private val iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
    private val iv_tag = itemView.findViewById<ImageView>(R.id.iv_tag)
    private val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
    private val tv_currency = itemView.findViewById<TextView>(R.id.tv_currency)
    private val tv_price = itemView.findViewById<TextView>(R.id.tv_price)
    private val tv_original_price = itemView.findViewById<TextView>(R.id.tv_original_price)
    private val tv_discount = itemView.findViewById<TextView>(R.id.tv_discount)
    private val tv_sold = itemView.findViewById<TextView>(R.id.tv_sold)
    private val ll_coupon = itemView.findViewById<LinearLayout>(R.id.ll_coupon)
    private val tv_coupon_value = ll_coupon.findViewById<TextView>(R.id.tv_coupon_value)
    private val iv_tag_1 = itemView.findViewById<ImageView>(R.id.iv_tag_1)
    private val ll_tags = itemView.findViewById<LinearLayout>(R.id.ll_tags)
    private var selfProductDetailsVoList: List<SelfProductBean>? = null
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    private var mCurrentIndex = 1 //下一个展示的商品位置
    fun setData(data: HomeBean) {
        val homeModelVo = data.homeModelVo
        val voList = homeModelVo?.selfProductDetailsVoList
        // With no model or an empty product list, the whole item is hidden and the old content
        // stays untouched.
        if (homeModelVo == null || voList == null || voList.isEmpty()) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            selfProductDetailsVoList = homeModelVo.selfProductDetailsVoList
            // Index 0 is shown just below, so the first timer tick moves on to index 1.
            mCurrentIndex = 1
            //曝光
            mExposureData = homeModelVo.selfProductDetailsVoList

            selfProductDetailsVoList?.get(0)?.let {
                setProData(it)
            }
        }
    }

    private fun setProData(data: SelfProductBean) {
        // Runs after layout so that itemView.width is measured. The image is made square: an item
        // 1000 px wide gives a 349 x 349 image, since toInt truncates.
        itemView.post {
            val layoutParams = iv_img.layoutParams
            layoutParams.width = (itemView.width * 0.3492957).toInt()
            layoutParams.height = (itemView.width * 0.3492957).toInt()
            iv_img.layoutParams = layoutParams
        }

        // Decodes at 300 x 300 whatever the on-screen size.
        Glide.with(context).load(data.productImg).placeholder(R.mipmap.ic_defalut_8).error(R.mipmap.ic_defalut_8)
                .override(300, 300).into(iv_img)
        // A tag icon takes room beside the title, so the title is held to one line. Without the
        // icon it may wrap to two.
        if (TextUtils.isEmpty(data.iconImg)) {
            iv_tag.visibility = View.GONE
            tv_title.isSingleLine = false
            tv_title.maxLines = 2
        } else {
            iv_tag.visibility = View.VISIBLE
            Glide.with(context).load(data.iconImg).into(iv_tag)
            tv_title.isSingleLine = true
            tv_title.maxLines = 1
        }
        tv_title.text = data.title
        tv_currency.text = data.currency
        // A marketingType of 1 reads the FalseBid price fields; every other value reads the normal
        // price fields.
        if (data.marketingType == 1) {
            tv_price.setText(data.formatFalseBidSalePrice)
            tv_original_price.setText(data.currency + data.formatFalseBidOriginPrice)
        } else {
            tv_price.setText(data.formatPrice)
            tv_original_price.setText(data.currency + data.formatOriginPrice)
        }
        // Assigning the flags replaces any other paint flags with strike-through plus anti-alias.
        tv_original_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        if (TextUtils.isEmpty(data.discountFormat)) {
            tv_discount.visibility = View.GONE
        } else {
            tv_discount.visibility = View.VISIBLE
            tv_discount.text = "-" + data.discountFormat
        }
        // For example, soldNums 12 shows "12 " followed by the sell string. Zero or a negative
        // count clears the text.
        if (data.soldNums > 0) {
            tv_sold.text = data.soldNums.toString() + " " + context.getString(R.string.sell)
        } else {
            tv_sold.text = ""
        }
        if (data.productCouponList.isNullOrEmpty()) {
            ll_coupon.visibility = View.GONE
        } else {
            ll_coupon.visibility = View.VISIBLE
            // Only the first coupon is shown. For type 2, couponValue 15 shows "15%".
            val coupon = data.productCouponList!![0]
            //优惠券类型 2:打折
            if (coupon.type == 2) {
                tv_coupon_value.text = "${coupon.couponValue}%"
            } else {
                tv_coupon_value.text = data.currency + coupon.formatCouponValue
            }
        }
        // Any value other than 0 shows the free-shipping icon.
        if (data.isFreeShipping == 0) {
            iv_tag_1.visibility = View.GONE
        } else {
            iv_tag_1.setImageResource(R.mipmap.ic_pro_free_shipping)
            iv_tag_1.visibility = View.VISIBLE
        }
        if (data.tags.isNullOrEmpty()) {
            ll_tags.visibility = View.GONE
        } else {
            ll_tags.visibility = View.VISIBLE
            // Clearing is needed because the holder is reused and the timer rebinds it; otherwise
            // tags would pile up.
            ll_tags.removeAllViews()
            data.tags?.forEach {
                // At most two tags are added, and later tags are skipped.
                if (ll_tags.childCount < 2) {
                    val v = LayoutInflater.from(context).inflate(R.layout.item_ll_pro_tags, null)
                    val iv = v.findViewById<ImageView>(R.id.iv_img)
                    Glide.with(context).load(it.tagImg).into(iv)
                    ll_tags.addView(v)
                }
            }
        }
        // The listener is reset on each bind so that a click opens the product now on screen. Its
        // exposure record carries index -1.
        itemView.setSingleClickListener {
            JumpHelp.go(Jump(null, 4, null, "40", null, null, data.productId.toString()), context, null,ExposureBean("", mPosition, data.productId, -1, pageId = mHomeBean?.xRegionType
                    ?: -1,
                layoutId = mHomeBean?.homeModelVo?.layoutId ?: -1, modelType = mHomeBean?.homeModelVo?.modelType
                    ?: -1))
        }
    }

    /**自动切换商品信息*/
    private val mRunnable: Runnable = object : Runnable {
        // Stops for good, without rescheduling, when the list has 0 or 1 items or the hosting
        // Activity is finishing or destroyed. With 3 products and changeAnimaStatus(true), index 1
        // shows after 5 s, index 2 after 15 s, then index 0 after 25 s.
        override fun run() {
            if ((selfProductDetailsVoList?.size ?: 0) <= 1) {
                return
            }
            // A context that is not an Activity skips this check.
            if (context is Activity) {
                if (context.isDestroyed || context.isFinishing) {
                    Jlog.i("Model26Vh", "isDestroyed")
                    return
                }
            }
            selfProductDetailsVoList?.let {
                if (mCurrentIndex >= it.size) {
                    mCurrentIndex = 0
                }
                setProData(it[mCurrentIndex])
                mCurrentIndex += 1
                // Each later switch waits 10000 ms.
                mHandler.postDelayed(this, (5 * 1000 * 2).toLong())
            }
        }
    }

    /**
     * Removing before posting keeps repeated true calls from queuing several copies of the
     * runnable. The first switch waits 5000 ms.
     */
    override fun changeAnimaStatus(isRun: Boolean) {
        super.changeAnimaStatus(isRun)
        Jlog.i("Model26Vh", "mRunnable外部状态isRun:$isRun")
        if (isRun) {
            mHandler.removeCallbacks(mRunnable)
            mHandler.postDelayed(mRunnable, (5 * 1000).toLong())
        } else {
            mHandler.removeCallbacks(mRunnable)
            mHandler.removeCallbacksAndMessages(mRunnable)
            // A null token clears every callback and message on this holder's own handler.
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Records one exposure per SelfProductBean, with its index in the list. Entries of any other
     * type are skipped.
     */
    override fun setExposureData() {
        if (!checkCanRecordExposure()) return
        if (mExposureData !is List<*>) return
        (mExposureData as List<*>).forEachIndexed() {index, it->
            if (it is SelfProductBean){
                ResourceStatisticsHelp.setExposureData(ExposureBean("", mPosition, it.productId, index, pageId=mHomeBean?.xRegionType?:-1,layoutId=mHomeBean?.homeModelVo?.layoutId?:-1,modelType=mHomeBean?.homeModelVo?.modelType?:-1))
            }
        }
    }
}
