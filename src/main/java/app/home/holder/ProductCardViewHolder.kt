/*
 * Shows one product of a home module at a time and, while visible, rotates through the module's
 * products on the main thread. bind stores the list as both the rotation source and the exposure
 * data, then shows the first product. onVisibilityChanged starts rotation 5 s later and cancels it
 * when the view is hidden. Each tick calls showProduct, which refills every view and resets the
 * click listener to the product on screen. reportExposure records one event per product in the
 * list, whether or not it has been shown.
 */
package app.home.holder

import com.bumptech.glide.Glide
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
import app.callback2.ActionRunnable
import app.intl.JumpHelper
import app.log.DebugLog
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.util.ExposureBean
import image.ImageLoader2
import com.valrenor.shopsave.utils.help.getImageUrl

class ProductCardViewHolder(
    private val context: Context,
    itemView: View
) : HomeItemHolder(context, itemView) {
    
    val productImage: ImageView = itemView.findViewById(R.id.iv_product)
    private val iconImage: ImageView = itemView.findViewById(R.id.iv_icon)
    private val titleView: TextView = itemView.findViewById(R.id.tv_product_title)
    private val originalPriceView: TextView = itemView.findViewById(R.id.tv_original_price)
    private val originalPriceLabelView: TextView = itemView.findViewById(R.id.tv_hot_sale_original_price)
    private val priceView: TextView = itemView.findViewById(R.id.tv_hot_sale_price)
    private val couponLayout: LinearLayout = itemView.findViewById(R.id.ll_product_layout)
    private val couponView: TextView = itemView.findViewById(R.id.tv_product_price)
    private val freeShippingIcon: ImageView = itemView.findViewById(R.id.iv_invalid)
    private val tagsLayout: LinearLayout = itemView.findViewById(R.id.tags_layout)

    init {
        itemView.findViewById<TextView>(R.id.tv_sales_tag)
    }

    val badgeImage: ImageView = itemView.findViewById(R.id.iv_discount)
    private var products: List<SelfProductBean>? = null
    /**
     * Uses the main looper, so rotation ticks run on the UI thread and may touch views.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Index of the next product to show. bind leaves it unchanged, so a fresh holder's first tick
     * shows product 0 again. With three products the ticks show 0, 1 and 2, then index 3 wraps to
     * START_INDEX.
     */
    private var currentIndex = 0

    companion object {
        const val START_INDEX = 0 // 0 从第一个显示，1 表示从第二个显示
    }


    // 定义 Runnable 任务，每 10 秒切换一次商品
    private val autoScrollRunnable =object : Runnable {
        // Each run shows one product and reposts itself 10 s later. Every early return ends the
        // loop until onVisibilityChanged(true) posts it again.
        override fun run() {
            if ((products?.size ?: 0) <= 1) {
                return // 只有一个商品不需要轮播
            }
            // 检查 context 是否有效
            if (context is Activity && 
                (context.isDestroyed || context.isFinishing)) {

                DebugLog.logInfo("Model28Vh", "isDestroyed")
                return
            }

            products?.takeIf { it.isNotEmpty() }?.let { productList ->
                // 如果当前索引超过列表长度，重新开始
                if (currentIndex >= productList.size) {
                    currentIndex = START_INDEX
                }
                showProduct(productList[currentIndex])
                currentIndex++
                handler.postDelayed(this, 10000)
            }
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // 根据界面展示状态启动或停止商品轮播
        if (isVisible) {
            // Removing first keeps repeated visible callbacks from stacking two loops, which would
            // switch products twice as often.
            handler.removeCallbacks(autoScrollRunnable)
            handler.postDelayed(autoScrollRunnable, 5000)
        } else {
            handler.removeCallbacks(autoScrollRunnable)
            handler.removeCallbacksAndMessages(autoScrollRunnable)
            // Passing null clears every pending callback and message on this holder's handler,
            // including a rotation that is already waiting.
            handler.removeCallbacksAndMessages(null)

        }
    }

    // 上报曝光的方法，上滑下滑会回调这里
    override fun reportExposure() {
        if (!checkState()) return
        // bind sets this to the module's product list. Any other value, and any item that is not a
        // product, is skipped.
        val exposureData = exposureData?: return
        if (exposureData is List<*>) {
            exposureData.forEachIndexed { index, item ->
                if (item is SelfProductBean) {
                    // Each product's list index goes in as its position. -1 and -1L are used when
                    // the holder has no homeBean or module.
                    val exposureBean = ExposureBean(
                        "",
                        itemPosition,
                        item.productId,
                        index,
                        homeBean?.xRegionType ?: -1,
                        homeBean?.homeModelVo?.layoutId ?: -1L,
                        homeBean?.homeModelVo?.modelType ?: -1
                    )
                    ExposureReporter.recordExposureEvent(exposureBean)
                }
            }
        }
    }
    /**
     * Hides the whole row when the module or its product list is missing or empty. It does not
     * start rotation or reset currentIndex; rotation begins only through onVisibilityChanged.
     */
    fun bind(data: HomeBean) {

        val viewData = data.homeModelVo
        if (viewData == null || viewData.selfProductDetailsVoList.isNullOrEmpty()) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        products = viewData.selfProductDetailsVoList
        exposureData = viewData.selfProductDetailsVoList
        products?.get(0)?.let { showProduct(it) }
    }


    /**
     * Runs from bind and from every rotation tick, so each view it touches is reset here.
     */
    fun showProduct(item: SelfProductBean) {

        itemView.post(ActionRunnable(this))

        // Load product image
        val requestManager = Glide.with(context)
        ImageLoader2.load(item?.productImg, context, requestManager, R.mipmap.product_default)
            .placeholder(R.mipmap.product_default)
            .into(productImage)

        // Load icon image
        if (!TextUtils.isEmpty(item?.iconImg)) {
            iconImage.visibility = View.VISIBLE
            Glide.with(context)
                .load(getImageUrl(item?.iconImg, context))
                .into(iconImage)
            titleView.isSingleLine = true
            titleView.maxLines = 1
        } else {
            iconImage.visibility = View.GONE
            titleView.isSingleLine = false
            titleView.maxLines = 2
        }

        titleView.text = item?.title
        // Currency and formatted amount are joined with no space. For example, currency "$" and
        // formatPrice "9.99" give "$9.99".
        priceView.text = "${item?.currency}${item?.formatPrice}"
        originalPriceView.text = "${item?.currency}${item?.formatOriginPrice}"
        originalPriceLabelView.text = "${item?.currency}${item?.formatOriginPrice}"

        // Apply strikethrough
        originalPriceView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Assigning flags replaces any existing paint flags, leaving only strike-through and
        // anti-aliasing on both original-price views.
        originalPriceLabelView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG


        if (item?.productCouponList.isNullOrEmpty()) {
            couponLayout.visibility = View.GONE
        } else {
            couponLayout.visibility = View.VISIBLE

            // Only the first coupon is displayed. Type 2 shows couponValue as a percentage, so 15
            // becomes "15%". Any other type shows currency plus formatCouponValue, such as "$5".
            val coupon = item?.productCouponList?.get(0)
            if (coupon?.type == 2) {
                couponView.text = "${coupon.couponValue}%"
            } else {
                couponView.text = "${item?.currency}${coupon?.formatCouponValue}"
            }
        }

        // Free shipping Setup
        if (item?.isFreeShipping == 0) {
            freeShippingIcon.visibility = View.GONE
        } else {
            freeShippingIcon.setImageResource(R.mipmap.common_image_noshipping_big)
            freeShippingIcon.visibility = View.VISIBLE
        }

        // Tags setup
        if (item?.tags.isNullOrEmpty()) {
            tagsLayout.visibility = View.GONE
        } else {
            tagsLayout.visibility = View.VISIBLE
            // Clearing is needed because the same layout is refilled on every rotation tick;
            // without it, tags from earlier products would pile up.
            tagsLayout.removeAllViews()

            item?.tags?.forEach { tag ->
                if (tagsLayout.childCount < 2) {
                    val tagItemView = LayoutInflater.from(context).inflate(R.layout.layout_product_tag, null)
                    // This lookup runs inside the inflated tag view, so it finds the tag's own
                    // image, not the holder's productImage.
                    val tagImage = tagItemView.findViewById<ImageView>(R.id.iv_product)
                    Glide.with(context)
                        .load(getImageUrl(tag.tagImg, context))
                        .into(tagImage)
                    tagsLayout.addView(tagItemView)
                }
            }
        }

        itemView.setSingleClickListener {
            val jump = Jump(jumpType = 4, pageId = "40", gp1 = item?.productId.toString())
            // The click's exposure data uses -1 as the list index, while reportExposure passes
            // each product's index.
            JumpHelper.jump(
                jump, context,
                exposureBean = ExposureBean(
                    "",
                    itemPosition,
                    item.productId,
                    -1,
                    homeBean?.xRegionType ?: -1,
                    homeBean?.homeModelVo?.layoutId ?: -1L,
                    homeBean?.homeModelVo?.modelType ?: -1
                )
            )
            // A separate click event is logged only for xRegionType 34, with the homeBean
            // parameters falling back to 0L when absent.
            if (homeBean?.xRegionType == 34) {
                val logParams: Map<String, Any> = mapOf(
                    "vL1" to item.productId,

                    "vL2" to (homeBean?.parameter1 ?: 0L),
                    "vL3" to (homeBean?.parameter2 ?: 0L)
                )
                EventLogger.instance.logEvent(context, "self_mid_p_click", logParams)
            }
        }
    }
}
