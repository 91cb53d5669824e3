/*
 * Shows one product at a time from a home-feed module's product list and rotates through the list
 * on a main-thread timer. setData hides the item when there are no products; otherwise it stores
 * the list, makes it the exposure data and renders the first entry through setProData.
 * changeAnimaStatus starts or stops mRunnable, which calls setProData again for each later product
 * while the list has more than one entry and the host Activity is alive. setExposureData reports
 * every product in the list, not only the one on screen.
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
import com.valrenor.shopsave.bean.ProductCoupon
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp

class Model28Vh(context: Context,itemView: View) : BaseHomeVh(context,itemView) {
    val context: Context
    private val iv_img: ImageView
    private val iv_tag: ImageView
    private val tv_name: TextView
    private val tv_price: TextView
    private val tv_original_price1: TextView
    private val tv_original_price2: TextView
    private val ll_coupon: LinearLayout
    private val tv_coupon_value: TextView
    private val iv_tag_1: ImageView // 包邮
    private val ll_tags: LinearLayout
    private val tv_sold: TextView // 销量
    private val iv_price_change: ImageView
    /**
     * Shared by setData and mRunnable. setData replaces it with each new list, but mCurrentIndex
     * is not reset, so the rotation carries on from its old position.
     */
    private var selfProductDetailsVoList: List<SelfProductBean>? = null

    init {
        this.context = context
        iv_img = itemView.findViewById(R.id.iv_img)
        iv_tag = itemView.findViewById(R.id.iv_tag)
        tv_name = itemView.findViewById(R.id.tv_name)
        tv_original_price1 = itemView.findViewById(R.id.tv_original_price1)
        tv_original_price2 = itemView.findViewById(R.id.tv_original_price2)
        tv_price = itemView.findViewById(R.id.tv_price)
        ll_coupon = itemView.findViewById(R.id.ll_coupon)
        tv_coupon_value = itemView.findViewById(R.id.tv_coupon_value)
        iv_tag_1 = itemView.findViewById(R.id.iv_tag_1)
        ll_tags = itemView.findViewById(R.id.ll_tags)
        tv_sold = itemView.findViewById(R.id.tv_sold)
        iv_price_change = itemView.findViewById(R.id.iv_price_change)
    }

    fun setData(data: HomeBean) {
        val homeModelVo = data.homeModelVo
        // Returns before the list is stored, so a hidden item keeps the previous list and the
        // timer can still rotate through it.
        if (homeModelVo == null || homeModelVo.selfProductDetailsVoList.isNullOrEmpty()) {
            itemView.visibility = View.GONE
            return
        }

        itemView.visibility = View.VISIBLE
        selfProductDetailsVoList = homeModelVo.selfProductDetailsVoList
        // Holds the whole list, so the exposure report covers every product, including ones not
        // yet rotated in.
        mExposureData = selfProductDetailsVoList
        selfProductDetailsVoList?.get(0)?.let { setProData(it) }
    }

    private fun setProData(data: SelfProductBean) {
        // Sizes are set in a post because itemView.width is still 0 before layout. With a width of
        // 1080, the image becomes 400x400 (1080*0.371191≈400.9) and the price-change image 496
        // wide (1080*0.45983379≈496.6).
        itemView.post {
            // 商品图
            val layoutParams = iv_img.layoutParams
            val width = itemView.width * 0.371191
            layoutParams.width = width.toInt()
            layoutParams.height = width.toInt()
            iv_img.layoutParams = layoutParams

            val layoutParams1 = iv_price_change.layoutParams
            layoutParams1.width = (itemView.width * 0.45983379).toInt()
            iv_price_change.layoutParams = layoutParams1
        }

        Glide.with(context)
            .load(data.productImg)
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .override(300,300)
            .into(iv_img)

        // 商品标签、是否单行
        if (!TextUtils.isEmpty(data.iconImg)) {
            iv_tag.visibility = View.VISIBLE
            Glide.with(context)
                .load(data.iconImg)
                .into(iv_tag)
            // When a tag icon is shown, the name is limited to one line; otherwise it may wrap to
            // two.
            tv_name.isSingleLine = true
            tv_name.maxLines = 1
        } else {
            iv_tag.visibility = View.GONE
            tv_name.isSingleLine = false
            tv_name.maxLines = 2
        }

        // 商品名
        tv_name.text = data.title

        // 价格
        if (data.marketingType == 1) {
            // marketingType 1 uses the FalseBid price pair, and every other value uses the normal
            // pair. Both original-price views always get the same text.
            tv_price.text = data.currency + data.formatFalseBidSalePrice
            tv_original_price1.text = data.currency + data.formatFalseBidOriginPrice
            tv_original_price2.text = data.currency + data.formatFalseBidOriginPrice
        } else {
            tv_price.text = data.currency + data.formatPrice
            tv_original_price1.text = data.currency + data.formatOriginPrice
            tv_original_price2.text = data.currency + data.formatOriginPrice
        }
        // Assigning flags replaces all existing paint flags with exactly strike-through plus
        // anti-alias.
        tv_original_price1.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        tv_original_price2.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // 优惠卷1张
        val couponList = data.productCouponList
        if (couponList.isNullOrEmpty()) {
            ll_coupon.visibility = View.GONE
        } else {
            ll_coupon.visibility = View.VISIBLE
            // Only the first coupon is displayed.
            val productCoupon : ProductCoupon = couponList[0]
            // Type 2 shows the raw couponValue followed by "%"; any other type shows the currency
            // plus the formatted value.
            if(productCoupon.type == 2){
                tv_coupon_value.text = productCoupon.couponValue.toString() + "%"
            }else{
                tv_coupon_value.text = data.currency + productCoupon.formatCouponValue
            }
        }

        // 包邮标签
        if(data.isFreeShipping == 0) {
            iv_tag_1.visibility = View.GONE
        } else {
            iv_tag_1.setImageResource(R.mipmap.ic_pro_free_shipping)
            iv_tag_1.visibility = View.VISIBLE
        }

        // 商品自定义标签 最多两条
        val tags = data.tags
        if(tags.isNullOrEmpty()){
            ll_tags.visibility = View.GONE
        }else{
            ll_tags.visibility = View.VISIBLE
            // Clearing is needed because rotation and recycling call this again; without it, tag
            // views would pile up.
            ll_tags.removeAllViews()
            for(tag in tags){
                // Caps the row at two tags; later tags are skipped, but the loop still runs to the
                // end.
                if(ll_tags.childCount < 2){
                    val iv = LayoutInflater.from(context).inflate(R.layout.item_ll_pro_tags,null)
                    val iv_tag1 = iv.findViewById<ImageView>(R.id.iv_img)
                    Glide.with(context).load(tag.tagImg).into(iv_tag1)
                    ll_tags.addView(iv)
                }
            }
        }

        // The listener is replaced on each render, so a click opens whichever product is currently
        // shown.
        itemView.setSingleClickListener {
            val jump = Jump(
                jumpType = 4,
                jumpTarget = "40",
                key = "${data.productId}")

            // relativePosition is -1 here, while exposure reports pass the list index.
            JumpHelp.go(jump, context,exposureData = ExposureBean("", mPosition = mPosition,
                targetId = data.productId,
                relativePosition = -1,
                xRegionType = if (mHomeBean == null) -1 else mHomeBean!!.xRegionType,
                layoutId = if (mHomeBean == null) -1 else mHomeBean!!.homeModelVo?.layoutId ?: -1,
                modelType = if (mHomeBean != null && mHomeBean!!.homeModelVo != null) mHomeBean!!.homeModelVo!!.modelType else -1))
        }

    }

    override fun setExposureData() {
        if (!checkCanRecordExposure()) return

        (mExposureData as? List<*>)?.forEachIndexed { index, obj ->
            if (obj is SelfProductBean) {
                // Sends one exposure record per product, with the index as relativePosition. Items
                // that are not SelfProductBean are skipped.
                ResourceStatisticsHelp.setExposureData(ExposureBean("", mPosition = mPosition,
                    relativePosition = index,
                    targetId = obj.productId,
                    xRegionType = if (mHomeBean == null) -1 else mHomeBean!!.xRegionType,
                    layoutId = if (mHomeBean == null) -1 else mHomeBean!!.homeModelVo?.layoutId ?: -1,
                    modelType = if (mHomeBean != null && mHomeBean!!.homeModelVo != null) mHomeBean!!.homeModelVo!!.modelType else -1))
            }
        }
    }

    /**
     * Runs on the main looper, so mRunnable can update views directly.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Starts at 0 and only changes in mRunnable. With 3 products, the first tick after 5 s shows
     * index 0 again. Later ticks 10 s apart show 1, then 2, then wrap to 0.
     */
    private var mCurrentIndex = 0
    override fun changeAnimaStatus(isRun: Boolean) {
        super.changeAnimaStatus(isRun)
        if (isRun) {
            // Removing first means repeated start calls leave only one pending chain.
            mHandler.removeCallbacks(mRunnable)
            mHandler.postDelayed(mRunnable, 5 * 1000)
            return
        }
        mHandler.removeCallbacks(mRunnable)
        mHandler.removeCallbacksAndMessages(mRunnable)
        // Passing null clears every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null)
    }

    // 轮播切换商品
    private val mRunnable: Runnable = object : Runnable {
        override fun run() {
            // With one or no product, the chain ends without reposting; only another
            // changeAnimaStatus(true) restarts it.
            if ((selfProductDetailsVoList?.size ?: 0) <= 1) {
                return
            }

            // Stops the chain once the Activity is destroyed or finishing, so no views are updated
            // after that.
            if (context is Activity && ((context as Activity).isDestroyed || (context as Activity).isFinishing)) {
                Jlog.i("Model28Vh","isDestroyed")
                return
            }

            selfProductDetailsVoList?.let {
                if (it.isEmpty()) return
                // Wraps to the start, which also covers a shorter list set by a later setData.
                if (mCurrentIndex >= it.size) {
                    mCurrentIndex = 0
                }

                setProData(it[mCurrentIndex])
                // After rendering, the index advances and the runnable reposts itself for the next
                // product 10 s later.
                mCurrentIndex++
                mHandler.postDelayed(this, 10 * 1000)
            }
        }
    }

}
