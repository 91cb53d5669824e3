/*
 * Shows one product from a home-page list at a time and rotates through the list on a timer while
 * the row is visible. bindData stores the list, shows its first item and resets the rotation index
 * to 1. onVisibilityChanged starts or stops a main-thread Runnable that calls bindProduct for the
 * next item, first after five seconds and then every ten. bindProduct fills every view from one
 * SelfProductBean and points the row's click at that product. reportExposure logs one exposure
 * event for each product in the stored list, whether or not it has been rotated into view.
 */
package app.home.holder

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
import analytics.EventLogger
import analytics.ExposureReporter
import app.callback2.UiTaskRunnable
import app.intl.JumpHelper
import app.log.DebugLog
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.bumptech.glide.Glide
import com.valrenor.shopsave.utils.help.getImageUrl
import image.ImageLoader2

class Model26ViewHolder(private val context: Context, itemView: View) : HomeItemHolder(context, itemView) {
    companion object {
        /**
         * Position of the first product. Rotation starts one past it because bindData shows this
         * product right away.
         */
        const val INITIAL_INDEX = 0
    }
    val productImage: ImageView = itemView.findViewById(R.id.iv_product_image)
    val iconImage: ImageView = itemView.findViewById(R.id.iv_icon1)
    val titleText: TextView = itemView.findViewById(R.id.tv_title)
    val currencyText: TextView = itemView.findViewById(R.id.tv_currency)
    val salePriceText: TextView = itemView.findViewById(R.id.tv_sale_price)
    val originalPriceText: TextView = itemView.findViewById(R.id.tv_original_price)
    val discountText: TextView = itemView.findViewById(R.id.tv_earning_main)
    val soldCountText: TextView = itemView.findViewById(R.id.tv_sold_count)
    val couponLayout: LinearLayout = itemView.findViewById(R.id.ll_coupon)
    val couponText: TextView = couponLayout.findViewById(R.id.tv_coupon)
    val freeShippingIcon: ImageView = itemView.findViewById(R.id.iv_free_shipping)
    val tagLayout: LinearLayout = itemView.findViewById(R.id.ll_product_tag)
    /**
     * Posts the rotation to the main thread. The handler is private to this holder, so clearing
     * all of its messages affects only this row.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Index of the next product the timer will show, not the one on screen. With three products it
     * goes 1, 2, 3, and then run() wraps it to 0 before binding.
     */
    private var currentIndex = INITIAL_INDEX + 1
    /**
     * Null until bindData succeeds. It is shared by bindData, the timer and reportExposure.
     */
    var products: List<SelfProductBean>? = null




    /**
     * Each visible call removes any pending post before posting again, so repeated calls still
     * give a single tick five seconds later. Hiding drops every pending post of this handler.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        DebugLog.logInfo("Model26Vh", "mRunnable外部状态isRun:$visible")
        if (visible) {
            handler.removeCallbacks(mRunnable)
            handler.postDelayed(mRunnable, 5000)
        } else {
            handler.removeCallbacks(mRunnable)
            handler.removeCallbacksAndMessages(mRunnable)
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Stops without reposting when there are fewer than two products or the hosting Activity is
     * finishing or destroyed. Otherwise it reposts itself, so the loop runs until
     * onVisibilityChanged(false) clears it.
     */
    private val mRunnable = object : Runnable {
        override fun run() {
            if (products?.size?:0 <= INITIAL_INDEX + 1) {
                return
            }
            if (context is Activity && (context.isDestroyed || context.isFinishing)) {
                DebugLog.logInfo("Model26Vh", "isDestroyed")
                return
            }
            // 轮播切换到下一个商品
            if(products!=null){
            // Wraparound: with size 3, currentIndex 3 becomes 0, so the fourth tick shows the
            // first product again.
            if (currentIndex >= products!!.size) {
                currentIndex = INITIAL_INDEX
            }
            bindProduct(products!![currentIndex])
            currentIndex++
            handler.postDelayed(this, 10000) // 这里每10秒切换一次商品
            }
        }
    }

    override fun reportExposure() {
        if (!checkState()) return
        // exposureData holds the product list set in bindData. Items of other types are skipped,
        // and index is the product's place in the list.
        if(exposureData is List<*>) {
            val data = exposureData as List<*>
            data.forEachIndexed { index, item ->
                if (item is SelfProductBean) {
                    ExposureReporter.recordExposureEvent(
                        ExposureBean("", position, item.productId, index, homeBean?.xRegionType?:-1, homeBean?.homeModelVo?.layoutId?:-1, homeBean?.homeModelVo?.modelType?:-1)
                    )
                }
            }
        }
    }

    /**
     * Hides the whole row when the model or its product list is null or empty. Otherwise it resets
     * the rotation, so a recycled holder starts again from the first product.
     */
    fun bindData(homeBean: HomeBean) {
        if (homeBean.homeModelVo == null || homeBean.homeModelVo!!.selfProductDetailsVoList.isNullOrEmpty()) {
            itemView.visibility = View.GONE
            return
        }else{
            itemView.visibility = View.VISIBLE
            currentIndex = INITIAL_INDEX + 1
            products=homeBean.homeModelVo!!.selfProductDetailsVoList
            exposureData = products
            products?.get(0)?.let { bindProduct(it) }
        }
    }

     /**
      * Rebinds every field, so each view is set in both branches to clear values left by the
      * previous product. The click listener is replaced on each call and captures this bean, so a
      * click opens whichever product is showing.
      */
     fun bindProduct(bean: SelfProductBean) {
         itemView.post(UiTaskRunnable(this))
        ImageLoader2.load(
            bean.productImg,
            context,
            Glide.with(context),
            R.drawable.default_loading
        )
            .error(R.drawable.default_loading)
            .into(productImage)

        if (TextUtils.isEmpty(bean.iconImg)) {
            iconImage.visibility = View.GONE
            // Without the leading icon the title gets two lines; with it, the title gets one.
            titleText.isSingleLine = false
            titleText.maxLines = 2
        } else {
            iconImage.visibility = View.VISIBLE
            Glide.with(context)
                .load(getImageUrl(bean.iconImg,context))
                .into(iconImage)
            titleText.isSingleLine = true
            titleText.maxLines = 1

        }
        titleText.text = bean.title
        currencyText.text = bean.currency
        // marketingType 1 takes the FalseBid price pair. Any other value takes the normal prices.
        if (bean.marketingType==1){
            salePriceText.text = bean.formatFalseBidSalePrice
            originalPriceText.text = bean.currency + bean.formatFalseBidOriginPrice
        }else{
            salePriceText.text = bean.formatPrice
            originalPriceText.text = bean.currency + bean.formatOriginPrice
        }
        originalPriceText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // A discount of exactly "0%" is treated as no discount. Any other non-empty value is shown
        // with a minus sign, for example "-20%".
        if (!TextUtils.isEmpty(bean.discountFormat) && bean.discountFormat != "0%") {
            discountText.visibility = View.VISIBLE
            discountText.text = "-" + bean.discountFormat
        } else {
            discountText.visibility = View.GONE
        }
        if (bean.soldNums > 0) {
            soldCountText.text = bean.soldNums.toString() + " " + context.getString(R.string.sold_count_text)
        } else {
            soldCountText.text = ""
        }

        val couponBeans = bean.productCouponList
        if (couponBeans == null || couponBeans.isEmpty()) {
            couponLayout.visibility = View.GONE
        } else {
            couponLayout.visibility = View.VISIBLE
            // Only the first coupon is shown. Type 2 is shown as a percentage; any other type is
            // shown as a formatted amount after the currency.
            val couponBean = couponBeans[0]
            if (couponBean.type == 2) {
                couponText.text = couponBean.couponValue.toString() + "%"
            } else {
                couponText.text = bean.currency + couponBean.formatCouponValue
            }
        }

        if (bean.isFreeShipping==0) {
            freeShippingIcon.visibility = View.GONE
        } else {
            freeShippingIcon.setImageResource(R.drawable.free_islipping_pic)
            freeShippingIcon.visibility = View.VISIBLE
        }

        // 展示商品页签
        if (bean.tags == null || bean.tags!!.isEmpty()) {
            tagLayout.visibility = View.GONE
        } else {
            tagLayout.visibility = View.VISIBLE
            tagLayout.removeAllViews()
            for (tag in bean.tags!!) {
                // At most two tag images are added and later tags are ignored. removeAllViews
                // above clears the tags of the previous product.
                if (tagLayout.childCount < 2) {
                    val inflater = LayoutInflater.from(context)
                    val view: View = inflater.inflate(R.layout.product_tag_item, null)
                    val imgTag: ImageView = view.findViewById(R.id.iv_product_image)
                    Glide.with(context)
                        .load(getImageUrl(tag.tagImg,context))
                        .into(imgTag)
                    tagLayout.addView(view)
                }
            }
        }

        itemView.setSingleClickListener {
                val jump = Jump(jumpType = 4, pageId = "40", gp1 = bean.productId.toString())
                JumpHelper.jump(
                    jump, context,
                    exposureBean = ExposureBean("", position, bean.productId,-1, homeBean?.xRegionType?:-1, homeBean?.homeModelVo?.layoutId?:-1, homeBean?.homeModelVo?.modelType?:-1)
                )
                // The extra analytics event fires only for region type 34, and missing parameters
                // are sent as 0.
                if (homeBean?.xRegionType==34){
                    EventLogger.instance.logEvent(context,"self_mid_p_click", (mapOf<String, Any>("vL1" to bean.productId, "vL2" to (homeBean?.parameter1?:0L), "vL3" to (homeBean?.parameter2?:0L))))
                }
        }
    }
}
