/*
 * Binds a home-feed card with a header and three product slots, where each slot holds two stacked
 * images and flips between two trios of products. setData takes the first ContentData, styles the
 * header, wires the card click, then splits the first six pool products into a foreground trio
 * (indexes 0-2) and a background trio (3-5). It loads all six images, fills the slot text from the
 * foreground trio and starts the flip cycle. mRunnable runs on the main-thread handler: it rotates
 * each slot, toggles isShowForeground, rebinds the text from the other trio and reposts itself.
 * changeAnimaStatus starts or stops that cycle, and setExposureData reports an exposure record for
 * the bound content.
 */
package com.valrenor.shopsave.adapter.vh

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.CommodityPoolActivity
import com.valrenor.shopsave.adapter.home.HomeRvHelp
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.MathHelp
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils
import com.valrenor.shopsave.utils.others.yoyo.YoYoRotate180

class Model11Vh(private val context: Context, itemView: View) : BaseHomeVh(context, itemView) {
    /**
     * Bound to the main looper, so mRunnable, which touches views, always runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mContentData: ContentData? = null
    val iv_bg_top: ImageView = itemView.findViewById(R.id.iv_bg_top)
    val iv_bg_bottom: ImageView = itemView.findViewById(R.id.iv_bg_bottom)
    val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    val tv_info: TextView = itemView.findViewById(R.id.tv_info)
    val tv_go: TextView = itemView.findViewById(R.id.tv_go)

    val iv_1: ImageView = itemView.findViewById(R.id.iv_1)
    val iv_2: ImageView = itemView.findViewById(R.id.iv_2)
    val iv_3: ImageView = itemView.findViewById(R.id.iv_3)

    val iv_1_1: ImageView = itemView.findViewById(R.id.iv_1_1)
    val iv_2_2: ImageView = itemView.findViewById(R.id.iv_2_2)
    val iv_3_3: ImageView = itemView.findViewById(R.id.iv_3_3)

    val tv_product_1_title: TextView = itemView.findViewById(R.id.tv_product_1_title)
    val tv_product_2_title: TextView = itemView.findViewById(R.id.tv_product_2_title)
    val tv_product_3_title: TextView = itemView.findViewById(R.id.tv_product_3_title)

    val tv_product_1_price: TextView = itemView.findViewById(R.id.tv_product_1_price)
    val tv_product_2_price: TextView = itemView.findViewById(R.id.tv_product_2_price)
    val tv_product_3_price: TextView = itemView.findViewById(R.id.tv_product_3_price)

    val ll_coupon_1: LinearLayout = itemView.findViewById(R.id.ll_coupon_1)
    val ll_coupon_2: LinearLayout = itemView.findViewById(R.id.ll_coupon_2)
    val ll_coupon_3: LinearLayout = itemView.findViewById(R.id.ll_coupon_3)
    val tv_coupon1: TextView = itemView.findViewById(R.id.tv_coupon1)
    val tv_coupon2: TextView = itemView.findViewById(R.id.tv_coupon2)
    val tv_coupon3: TextView = itemView.findViewById(R.id.tv_coupon3)

    val tv_percentage_1: TextView = itemView.findViewById(R.id.tv_percentage_1)
    val tv_percentage_2: TextView = itemView.findViewById(R.id.tv_percentage_2)
    val tv_percentage_3: TextView = itemView.findViewById(R.id.tv_percentage_3)

    val tv_commission_1: TextView = itemView.findViewById(R.id.tv_commission_1)
    val tv_commission_2: TextView = itemView.findViewById(R.id.tv_commission_2)
    val tv_commission_3: TextView = itemView.findViewById(R.id.tv_commission_3)
    val ll_commission_1: LinearLayout = itemView.findViewById(R.id.ll_commission_1)
    val ll_commission_2: LinearLayout = itemView.findViewById(R.id.ll_commission_2)
    val ll_commission_3: LinearLayout = itemView.findViewById(R.id.ll_commission_3)

    val rl_1: RelativeLayout = itemView.findViewById(R.id.rl_1)
    val rl_2: RelativeLayout = itemView.findViewById(R.id.rl_2)
    val rl_3: RelativeLayout = itemView.findViewById(R.id.rl_3)

    init {
        // All six images get this one height: screen width minus 72dp of horizontal space, split
        // three ways with integer division. For example, a 1080px screen at density 3 gives (1080
        // - 216) / 3 = 288px.
        val ivHighWight2 = (SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context,
            48f+12f+12f)) / 3

        // Each layoutParams object is changed and then assigned back, so the view requests a new
        // layout with the new height.
        val ivBack1 = iv_1.layoutParams
        ivBack1.height = ivHighWight2
        iv_1.layoutParams = ivBack1

        val ivFront1 = iv_1_1.layoutParams
        ivFront1.height = ivHighWight2
        iv_1_1.layoutParams = ivFront1

        val ivBack2 = iv_2.layoutParams
        ivBack2.height = ivHighWight2
        iv_2.layoutParams = ivBack2

        val ivFront2 = iv_2_2.layoutParams
        ivFront2.height = ivHighWight2
        iv_2_2.layoutParams = ivFront2

        val ivBack3 = iv_3.layoutParams
        ivBack3.height = ivHighWight2
        iv_3.layoutParams = ivBack3

        val ivFront3 = iv_3_3.layoutParams
        ivFront3.height = ivHighWight2
        iv_3_3.layoutParams = ivFront3
    }

    fun setData(data: HomeBean) {
        val contentDataList = data.homeModelVo?.contentData
        // Only the first ContentData entry is used; a null or empty list leaves the card unbound.
        val contentData = contentDataList?.getOrNull(0)
        contentData?.let {
            mContentData = it

            // Kept so setExposureData can later read the id of the content that is actually bound.
            mExposureData = it

            HomeRvHelp.setTextViewStyle(tv_title, contentData, 1)
            HomeRvHelp.setTextViewStyle(tv_info, contentData, 2)
            // Empty colour strings keep the layout's default tint; Color.parseColor throws
            // IllegalArgumentException on a non-empty string it cannot parse.
            if(!TextUtils.isEmpty(contentData.title_background_color)){
                iv_bg_top.backgroundTintList = ColorStateList.valueOf(Color.parseColor(contentData.title_background_color))
            }
            if(!TextUtils.isEmpty(contentData.conter_background_color)){
                iv_bg_bottom.backgroundTintList = ColorStateList.valueOf(Color.parseColor(contentData.conter_background_color))
            }

            itemView.setSingleClickListener {
                CommodityPoolActivity.goIntent(context,
                    contentData.id)
                // The click record uses fixed position values and falls back to -1 for each field
                // missing from mHomeBean.
                ResourceStatisticsHelp.setClickData(ExposureBean(
                    lastRegionCode = "",
                    position = -99,
                    lastUniqueCode = contentData.id,
                    smallPosition = -1,
                    regionType = mHomeBean?.homeModelVo?.regionType?: -1,
                    layoutId = mHomeBean?.homeModelVo?.layoutId?: -1,
                    modelType = mHomeBean?.homeModelVo?.modelType?: -1,
                ))
            }

            val productList = data.homeModelVo?.poolProductList
            // With fewer than six products the header and click stay bound, but the product lists,
            // slot views and flip cycle are left as they were.
            if(productList == null || productList.size < 6){
                return
            }

            // toMutableList copies each three-item range, so the trios do not share storage with
            // the source list.
            mForegroundProList = productList.subList(0,3).toMutableList()
            mBackgroundProList = productList.subList(3,6).toMutableList()

            // Both images of every slot are loaded up front, so a flip only changes which image
            // shows and never reloads one.
            iv_1_1.apply {
                setImg(this, mForegroundProList[0].productMainImageUrl)
            }
            iv_2_2.apply {
                setImg(this, mForegroundProList[1].productMainImageUrl)
            }
            iv_3_3.apply {
                setImg(this, mForegroundProList[2].productMainImageUrl)
            }
            iv_1.apply {
                setImg(this, mBackgroundProList[0].productMainImageUrl)
            }
            iv_2.apply {
                setImg(this, mBackgroundProList[1].productMainImageUrl)
            }
            iv_3.apply {
                setImg(this, mBackgroundProList[2].productMainImageUrl)
            }
            changeProduct(true)
            changeAnimaStatus(true)
        }
    }

    /**
     * The same placeholder is used while loading and on failure; images are center-cropped, then
     * corners are rounded by radius.
     */
    private fun setImg(iv: ImageView, path: String?) {
        Glide.with(context)
            .load(path)
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .transform(MultiTransformation(CenterCrop(),
                RoundedCorners(radius)))
            .into(iv)
    }

    /**
     * Fills one slot's texts from a product, then applies the ContentData flags, which can hide
     * parts that the product data alone would show.
     */
    private fun setProduct(bean: ProductBean, title: TextView,price: TextView, ll_coupon: LinearLayout, couponValue: TextView,
        tv_percentage: TextView ,tv_commission: TextView, ll_commission: LinearLayout) {
        title.text = bean.productTitle
        // A sale price above zero wins; otherwise the original price shows, for example 0.0 falls
        // back to originalPriceFormat.
        if(bean.targetAppSalePrice > 0.0){
            price.text = "${mInternational.currencySymbol}${bean.appSalePriceFormat}"
        }else{
            price.text = "${mInternational.currencySymbol}${bean.originalPriceFormat}"
        }

        if(TextUtils.isEmpty(bean.promoCode)){
            ll_coupon.visibility = View.GONE
        }else{
            // Code type "1" is a fixed amount with the currency symbol, and "2" is a percentage,
            // so a codeAmount of 15 shows as "15%". Any other type hides the coupon row.
            when(bean.codeType){
                "1" -> {
                    ll_coupon.visibility = View.VISIBLE
                    couponValue.text = "${mInternational.currencySymbol}${bean.codeAmountFormat}"
                }
                "2" -> {
                    ll_coupon.visibility = View.VISIBLE
                    couponValue.text = "${bean.codeAmount}%"
                }else -> {
                ll_coupon.visibility = View.GONE
            }
            }
        }

        val priceDiscountPercentage = MathHelp.priceDiscountPercentage(
            bean.targetOriginalPrice, bean.targetAppSalePrice)
        tv_commission.text = "${mInternational.currencySymbol}${bean.totalCommissionFormat}"

        //按配置显示或隐藏各项
        mContentData?.let {
            if(it.istitle == 0) {
                title.visibility = View.GONE
            }else{
                title.visibility = View.VISIBLE
            }
            if(it.isprice == 0) {
                price.visibility = View.GONE
            }else{
                price.visibility = View.VISIBLE
            }
            if(it.iscashback == 0) {
                ll_commission.visibility = View.GONE
            }else{
                ll_commission.visibility = View.VISIBLE
            }
            // The text is cleared when hidden so a badge from the other trio is not left behind;
            // an empty result from MathHelp also hides it.
            if(it.isdiscount == 0 || TextUtils.isEmpty(priceDiscountPercentage)) {
                tv_percentage.visibility = View.GONE
                tv_percentage.text = ""
            }else{
                tv_percentage.visibility = View.VISIBLE
                tv_percentage.text = priceDiscountPercentage
            }
            if(it.iscoupon == 0){
                ll_coupon.visibility = View.GONE
            }else{
                // Re-derives the same rule as the codeType block above, so enabling coupons never
                // shows a row that has no valid code.
                ll_coupon.visibility = if(TextUtils.isEmpty(bean.promoCode) || (bean.codeType != "1" && bean.codeType != "2")) View.GONE else View.VISIBLE
            }
        }
    }

    //isForeground 是否是前面
    private fun changeProduct(isForeground: Boolean) {
        // Both trios write to the same three slot views; only the source list changes. Both lists
        // must hold at least three items, which setData ensures before the first call.
        if(isForeground){
            mForegroundProList[0].let{
                setProduct(it, tv_product_1_title, tv_product_1_price, ll_coupon_1, tv_coupon1, tv_percentage_1, tv_commission_1, ll_commission_1)
            }
            mForegroundProList[1].let{
                setProduct(it, tv_product_2_title, tv_product_2_price, ll_coupon_2, tv_coupon2, tv_percentage_2, tv_commission_2, ll_commission_2)
            }
            mForegroundProList[2].let{
                setProduct(it, tv_product_3_title, tv_product_3_price, ll_coupon_3, tv_coupon3, tv_percentage_3, tv_commission_3, ll_commission_3)
            }
        }else{
            mBackgroundProList[0].let{
                setProduct(it, tv_product_1_title, tv_product_1_price, ll_coupon_1, tv_coupon1, tv_percentage_1, tv_commission_1, ll_commission_1)
            }
            mBackgroundProList[1].let{
                setProduct(it, tv_product_2_title, tv_product_2_price, ll_coupon_2, tv_coupon2, tv_percentage_2, tv_commission_2, ll_commission_2)
            }
            mBackgroundProList[2].let{
                setProduct(it, tv_product_3_title, tv_product_3_price, ll_coupon_3, tv_coupon3, tv_percentage_3, tv_commission_3, ll_commission_3)
            }
        }
    }

    /**
     * Tracks which trio's text is on screen; mRunnable flips it before each rebind.
     */
    private var isShowForeground = true
    private var mForegroundProList: MutableList<ProductBean> = mutableListOf()
    private var mBackgroundProList: MutableList<ProductBean> = mutableListOf()
    /**
     * Length of each rotation in milliseconds; the repost delay adds 5000 to it.
     */
    private val mAnimaDuration: Long = 1500
    private val mRunnable: Runnable = object : Runnable {
        override fun run() {
            // If the hosting Activity is finishing or destroyed, the runnable returns without
            // reposting, which ends the cycle. For any other Context the check is skipped.
            if (context is Activity && ((context as Activity).isDestroyed || (context as Activity).isFinishing)) {
                Jlog.i("Model1Vh", "isDestroyed")
                return
            }
            // Each rotation helper gets the slot container plus its two images, in the same order
            // for all three slots so they flip together.
            YoYoRotate180().setTarget2(rl_1, iv_1_1, iv_1)
                .setDuration(mAnimaDuration)
                .setInterpolator(OvershootInterpolator())
                .start()

            YoYoRotate180().setTarget2(rl_2, iv_2_2, iv_2)
                .setDuration(mAnimaDuration)
                .setInterpolator(OvershootInterpolator())
                .start()

            YoYoRotate180().setTarget2(rl_3, iv_3_3, iv_3)
                .setDuration(mAnimaDuration)
                .setInterpolator(OvershootInterpolator())
                .start()

            isShowForeground = !isShowForeground
            // The text switches as the 1500ms rotation starts, not when it ends.
            changeProduct(isShowForeground)
            // Reposts every 6500ms (1500 + 5000), so the next flip starts 5000ms after this
            // rotation ends.
            mHandler.postDelayed(this, mAnimaDuration+5000)
        }
    }

    /**
     * Starting always removes any pending copy before posting, so repeated start calls leave
     * exactly one pending run. The first flip comes 5000ms later.
     */
    override fun changeAnimaStatus(isRun: Boolean) {
        super.changeAnimaStatus(isRun)
        if(isRun){
            mHandler.removeCallbacks(mRunnable)
            mHandler.postDelayed(mRunnable, 5000)
        }else{
            mHandler.removeCallbacks(mRunnable)
            mHandler.removeCallbacksAndMessages(mRunnable);
            // Passing null clears every callback and message queued on mHandler, including
            // mRunnable.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    override fun setExposureData() {
        super.setExposureData()

        // Returns early unless checkCanRecordExposure allows it; a non-ContentData mExposureData
        // is also skipped.
        if(!checkCanRecordExposure()) return

        (mExposureData as? ContentData)?.let {
            // Unlike the click record, this uses the card's position values and reads regionType
            // from mHomeBean.xRegionType, with -1 for any missing field.
            ResourceStatisticsHelp.setExposureData(ExposureBean(
                lastRegionCode = "home_model_11",
                position = mPosition,
                lastUniqueCode = it.id,
                smallPosition = mSmallPosition,
                regionType = mHomeBean?.xRegionType?: -1,
                layoutId = mHomeBean?.homeModelVo?.layoutId?: -1,
                modelType = mHomeBean?.homeModelVo?.modelType?: -1,
            ))
        }
    }
}
