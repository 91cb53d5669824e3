/*
 * Renders a home-feed card of three product slots and flips them on a timer between two groups of
 * three products. The constructor looks up every view once and sizes the slot images from the
 * screen width. bindData takes the first content entry and the first six pool products, loads the
 * first three into the banner images and the next three into the product images, binds the card
 * text to the first group and starts the timer. While the card is visible, autoPlayTask flips all
 * three slots, rebinds the text to the other group and reposts itself; onVisibilityChanged starts
 * or clears that loop. bindProduct applies per-product price, coupon, discount and commission,
 * then lets the content entry's flags hide each part.
 */
package app.home.holder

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
import analytics.ExposureReporter
import app.display.DensityUtil
import app.config.AppRuntimeCache
import app.home2.HomeRvHelper
import app.log.DebugLog
import app.shop.animation.FlipAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.CommodityPoolActivity
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import image.ImageLoader2

/**
 * 常规商品3栏模版
 */
class HomeModel11ViewHolder(context: Context, itemView: View) : HomeItemHolder(context, itemView) {
    val context: Context

    /**
     * Tied to the main looper, so autoPlayTask runs on the UI thread. Each holder has its own
     * handler, so clearing it affects only this card's timer.
     */
    val handler = Handler(Looper.getMainLooper())

    // 背景装饰
    val titleBackground: ImageView
    val contentBackground: ImageView

    // 标题和信息
    val titleView: TextView
    val infoView: TextView

    var currentData: ContentData? = null

    // 商品图片
    val productImage1: ImageView
    val productImage2: ImageView
    val productImage3: ImageView
    /**
     * The banner images show the first group of three products and the product images show the
     * second; autoPlayTask flips between each pair.
     */
    val bannerImage1: ImageView
    val bannerImage2: ImageView
    val bannerImage3: ImageView

    // 商品标题
    val product1Title: TextView
    val product2Title: TextView
    val product3Title: TextView

    // 价格
    val product1Price: TextView
    val product2Price: TextView
    val product3Price: TextView

    // 优惠券
    val coupon1Layout: LinearLayout
    val coupon2Layout: LinearLayout
    val coupon3Layout: LinearLayout

    val coupon1View: TextView
    val coupon2View: TextView
    val coupon3View: TextView

    // 折扣百分比
    val percentage1View: TextView
    val percentage2View: TextView
    val percentage3View: TextView

    // cash 返佣
    val commission1View: TextView
    val commission2View: TextView
    val commission3View: TextView
    val commission1Layout: LinearLayout
    val commission2Layout: LinearLayout
    val commission3Layout: LinearLayout
    /**
     * Each container is passed to FlipAnimator together with the banner and product image of the
     * same slot.
     */
    val banner1Container: RelativeLayout
    val banner2Container: RelativeLayout
    val banner3Container: RelativeLayout

    /**
     * 判断当前显示的是前3个还是后3个
     */
    var isFirstPage = true
    /**
     * Both lists start empty and are filled by bindData. showProducts reads indexes 0 to 2 of
     * whichever list it is given, so it needs three entries in each.
     */
    var firstPageProducts: MutableList<ProductBean> = ArrayList<ProductBean>()
    var secondPageProducts: MutableList<ProductBean> = ArrayList<ProductBean>()

    /**
     * Used as the length of every flip and added to the 5000 ms pause when autoPlayTask reposts
     * itself.
     */
    val animationDuration: Long = 1500L

    init {
        this.context = context

        this.titleBackground = itemView.findViewById<ImageView>(R.id.title_background)
        this.contentBackground = itemView.findViewById<ImageView>(R.id.content_background)
        this.titleView = itemView.findViewById<TextView>(R.id.title_view)
        this.infoView = itemView.findViewById<TextView>(R.id.info_view)

        this.productImage1 = itemView.findViewById<ImageView>(R.id.product_image_1)
        this.productImage2 = itemView.findViewById<ImageView>(R.id.product_image_2)
        this.productImage3 = itemView.findViewById<ImageView>(R.id.product_image_3)

        this.bannerImage1 = itemView.findViewById<ImageView>(R.id.banner_image_1)
        this.bannerImage2 = itemView.findViewById<ImageView>(R.id.banner_image_2)
        this.bannerImage3 = itemView.findViewById<ImageView>(R.id.banner_image_3)

        this.product1Title = itemView.findViewById<TextView>(R.id.product_1_title)
        this.product2Title = itemView.findViewById<TextView>(R.id.product_2_title)
        this.product3Title = itemView.findViewById<TextView>(R.id.product_3_title)

        this.product1Price = itemView.findViewById<TextView>(R.id.product_1_price)
        this.product2Price = itemView.findViewById<TextView>(R.id.product_2_price)
        this.product3Price = itemView.findViewById<TextView>(R.id.product_3_price)

        this.coupon1Layout = itemView.findViewById<LinearLayout>(R.id.coupon_1_layout)
        this.coupon2Layout = itemView.findViewById<LinearLayout>(R.id.coupon_2_layout)
        this.coupon3Layout = itemView.findViewById<LinearLayout>(R.id.coupon_3_layout)

        this.coupon1View = itemView.findViewById<TextView>(R.id.coupon_1_view)
        this.coupon2View = itemView.findViewById<TextView>(R.id.coupon_2_view)
        this.coupon3View = itemView.findViewById<TextView>(R.id.coupon_3_view)

        this.percentage1View = itemView.findViewById<TextView>(R.id.percentage_1_view)
        this.percentage2View = itemView.findViewById<TextView>(R.id.percentage_2_view)
        this.percentage3View = itemView.findViewById<TextView>(R.id.percentage_3_view)


        this.commission1View = itemView.findViewById<TextView>(R.id.commission_1_view)
        this.commission2View = itemView.findViewById<TextView>(R.id.commission_2_view)
        this.commission3View = itemView.findViewById<TextView>(R.id.commission_3_view)
        this.commission1Layout = itemView.findViewById<LinearLayout>(R.id.commission_1_layout)
        this.commission2Layout = itemView.findViewById<LinearLayout>(R.id.commission_2_layout)
        this.commission3Layout = itemView.findViewById<LinearLayout>(R.id.commission_3_layout)

        this.banner1Container = itemView.findViewById<RelativeLayout>(R.id.banner_1_view)
        this.banner2Container = itemView.findViewById<RelativeLayout>(R.id.banner_2_view)
        this.banner3Container = itemView.findViewById<RelativeLayout>(R.id.banner_3_view)

        val rvMainTitleView = itemView.findViewById<TextView>(R.id.title_main)
        val width = AppRuntimeCache.getInstance().getScreenWidth(context)
        // Takes 72 dp off the screen width and splits the rest into three. For example, a 1080 px
        // screen at density 3 gives (1080 - 216) / 3 = 288 px.
        val cardWidth = (width - DensityUtil.dp2px(context, 72.0f)) / 3

        // Gives all six slot images the same height, cardWidth, so the banner and product images
        // of a slot match while they flip.
        val productImageParams = productImage1.getLayoutParams()
        productImageParams.height = cardWidth
        productImage1.setLayoutParams(productImageParams)

        val bannerImageParams = bannerImage1.getLayoutParams()
        bannerImageParams.height = cardWidth
        bannerImage1.setLayoutParams(bannerImageParams)

        val productImageParams2 = productImage2.getLayoutParams()
        productImageParams2.height = cardWidth
        productImage2.setLayoutParams(productImageParams2)

        val bannerImageParams2 = bannerImage2.getLayoutParams()
        bannerImageParams2.height = cardWidth
        bannerImage2.setLayoutParams(bannerImageParams2)

        val productImageParams3 = productImage3.getLayoutParams()
        productImageParams3.height = cardWidth
        productImage3.setLayoutParams(productImageParams3)

        val bannerImageParams3 = bannerImage3.getLayoutParams()
        bannerImageParams3.height = cardWidth
        bannerImage3.setLayoutParams(bannerImageParams3)
    }

    fun bindData(data: HomeBean) {
        // A missing model or an empty content list returns before any view or field changes.
        val homeModelVo = data.homeModelVo ?: return
        val contentData = homeModelVo.contentData?.firstOrNull() ?: return

        this.currentData = contentData
        // reportExposure later reads this value back and casts it to ContentData.
        exposureData = contentData

        HomeRvHelper.bindContentText(titleView, contentData, 1, false)
        HomeRvHelper.bindContentText(infoView, contentData, 2, false)

        // An empty colour leaves the earlier tint in place. A non-empty string must be a format
        // that Color.parseColor accepts, or that call throws.
        if (!TextUtils.isEmpty(contentData.title_background_color)) {
            titleBackground.setBackgroundTintList(
                ColorStateList.valueOf(Color.parseColor(contentData.title_background_color))
            )
        }
        if (!TextUtils.isEmpty(contentData.conter_background_color)) {
            contentBackground.setBackgroundTintList(
                ColorStateList.valueOf(
                    Color.parseColor(contentData.conter_background_color)
                )
            )
        }

        // A tap anywhere on the card opens the commodity pool for this content id and logs a
        // click.
        itemView.setSingleClickListener {
            CommodityPoolActivity.start(
                context,
                contentData.id
            )
            // The click event has an empty name, position -99 and index -1. Region, layout and
            // model type come from homeBean's model and fall back to -1 or -1L when it is null.
            ExposureReporter.recordClickEvent(
                ExposureBean(
                    "",
                    -99,
                    contentData.id,
                    -1,
                    homeBean?.homeModelVo?.regionType ?: -1,
                    homeBean?.homeModelVo?.layoutId ?: -1L,
                    homeBean?.homeModelVo?.modelType ?: -1
                )
            )
        }

        val productBeans = homeModelVo.poolProductList
        // With fewer than six products, the method returns after the text, tints and click
        // listener are set. The product lists, images and timer are then left as they were.
        if (productBeans == null || productBeans.size < 6) return

        this.firstPageProducts = ArrayList<ProductBean>(
            productBeans.subList(
                0,
                3
            )
        )
        // Both groups are new ArrayLists, so they do not change if poolProductList changes later.
        // Products past index 5 are ignored.
        this.secondPageProducts = ArrayList<ProductBean>(productBeans.subList(3, 6))

        // Only the images are loaded here. The text fields hold one group at a time and are
        // rebound on each flip by showProducts.
        loadImage(bannerImage1, firstPageProducts.get(0).productMainImageUrl)
        loadImage(bannerImage2, firstPageProducts.get(1).productMainImageUrl)
        loadImage(bannerImage3, firstPageProducts.get(2).productMainImageUrl)

        loadImage(productImage1, secondPageProducts.get(0).productMainImageUrl)
        loadImage(productImage2, secondPageProducts.get(1).productMainImageUrl)
        loadImage(productImage3, secondPageProducts.get(2).productMainImageUrl)

        // Binds the text to the first group, then schedules the first flip 5000 ms later.
        showProducts(true)
        onVisibilityChanged(true)
    }

    fun loadImage(imageView: ImageView, imageUrl: String?) {
        // Uses the same square placeholder while loading and on error. CenterCrop runs before
        // RoundedCorners, so the corners (radius spacing) are cut from the already cropped bitmap.
        ImageLoader2.load(
            imageUrl,
            context,
            Glide.with(context),
            R.drawable.ic_image_placeholder_square
        )
            .error(R.drawable.ic_image_placeholder_square)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(spacing)
                )
            )
            .into(imageView)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            // Removing the task before posting keeps repeated visible calls from stacking several
            // flip loops.
            handler.removeCallbacks(autoPlayTask)
            handler.postDelayed(autoPlayTask, 5000L)
        } else {
            handler.removeCallbacks(autoPlayTask)
            handler.removeCallbacksAndMessages(autoPlayTask)
            // A null token clears every callback and message on this holder's handler, not only
            // autoPlayTask.
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * This property is set after the init block runs, since Kotlin initialises properties and init
     * blocks in source order.
     */
    val autoPlayTask: Runnable = object : Runnable {
        override fun run() {
            // If the hosting Activity is finishing or destroyed, the task returns without
            // reposting, which ends the loop.
            if (context is Activity) {
                if (context.isDestroyed || context.isFinishing) {
                    DebugLog.logDebug("Model1Vh", "isDestroyed")
                    return
                }
            }

            // The three slots start their flips together, each with its own animator, a 1500 ms
            // duration and an overshoot interpolator.
            val flipAnimator1 = FlipAnimator()
            flipAnimator1.setViews(banner1Container, bannerImage1, productImage1)
            flipAnimator1.setDuration(animationDuration)
                .setInterpolator(OvershootInterpolator())
                .start()

            val flipAnimator2 = FlipAnimator()
            flipAnimator2.setViews(banner2Container, bannerImage2, productImage2)
            flipAnimator2.setDuration(animationDuration)
                .setInterpolator(OvershootInterpolator())
                .start()

            val flipAnimator3 = FlipAnimator()
            flipAnimator3.setViews(banner3Container, bannerImage3, productImage3)
            flipAnimator3.setDuration(animationDuration)
                .setInterpolator(OvershootInterpolator())
                .start()

            // The flag is toggled and the text rebound as soon as the flips start, not when they
            // end.
            isFirstPage = !isFirstPage

            showProducts(isFirstPage)

            // `this` is the Runnable itself. The next flip comes 1500 + 5000 = 6500 ms after this
            // one starts.
            handler.postDelayed(this, animationDuration + 5000)
        }
    }

    /**
     * 显示商品
     *
     * @param isFirstPage 是否显示第一页的商品
     */
    fun showProducts(isFirstPage: Boolean) {
        // The parameter shadows the field of the same name. Slot n is bound to index n - 1 of the
        // chosen group.
        if (isFirstPage) {
            bindProduct(
                firstPageProducts.get(0), product1Title,
                product1Price, coupon1Layout, coupon1View, percentage1View, commission1View, commission1Layout
            )
            bindProduct(
                firstPageProducts.get(1), product2Title,
                product2Price, coupon2Layout, coupon2View, percentage2View, commission2View, commission2Layout
            )
            bindProduct(
                firstPageProducts.get(2), product3Title,
                product3Price, coupon3Layout, coupon3View, percentage3View, commission3View, commission3Layout
            )
        } else {
            bindProduct(
                secondPageProducts.get(0), product1Title,
                product1Price, coupon1Layout, coupon1View, percentage1View, commission1View, commission1Layout
            )
            bindProduct(
                secondPageProducts.get(1), product2Title,
                product2Price, coupon2Layout, coupon2View, percentage2View, commission2View, commission2Layout
            )
            bindProduct(
                secondPageProducts.get(2), product3Title,
                product3Price, coupon3Layout, coupon3View, percentage3View, commission3View, commission3Layout
            )
        }
    }

    /**
     * 绑定产品到视图
     */
    fun bindProduct(
        product: ProductBean,
        productTitle: TextView,
        productPrice: TextView,
        couponLayout: LinearLayout,
        couponValueView: TextView,
        percentageView: TextView,
        commissionView: TextView,
        commissionLayout: LinearLayout
    ) {
        productTitle.setText(product.productTitle)

        // If the target sale price is positive, the formatted sale price is shown; otherwise the
        // formatted original price is shown. Both use the currency symbol.
        if (product.targetAppSalePrice > 0.0) {
            productPrice.setText(currency.currencySymbol + product.appSalePriceFormat)
        } else {
            productPrice.setText(currency.currencySymbol + product.originalPriceFormat)
        }

        // A missing promo code hides the coupon. Code type "1" shows a currency amount and "2"
        // shows the amount with a percent sign. Any other type hides it.
        if (TextUtils.isEmpty(product.promoCode)) {
            couponLayout.setVisibility(View.GONE)
        } else {
            if (product.codeType == "1") {
                couponLayout.setVisibility(View.VISIBLE)
                couponValueView.setText(currency.currencySymbol + product.codeAmountFormat)
            } else if (product.codeType == "2") {
                couponLayout.setVisibility(View.VISIBLE)
                couponValueView.setText("${product.codeAmount}%")
            } else {
                couponLayout.setVisibility(View.GONE)
            }
        }

        // Converting to Int truncates. For an original price of 79.99 and a sale price of 60,
        // (19.99 / 79.99) * 100 ≈ 24.99, which gives 24 and the label "-24%". A sale price at or
        // above a positive original price gives zero or less, so the label is empty.
        val discount =
            (((product.targetOriginalPrice - product.targetAppSalePrice) / product.targetOriginalPrice) * 100).toInt()

        val discountStr = if (discount > 0) {
            try {
                "-" + discount + "%"
            } catch (e: Exception) {
                ""
            }
        } else {
            ""
        }

        // The commission text is always set; only iscashback below controls whether its layout
        // shows.
        commissionView.setText(currency.currencySymbol + product.totalCommissionFormat)

        // This block runs after the promo-code checks, so the iscoupon flag can still hide the
        // coupon. With no current data, the earlier visibility settings stand.
        currentData?.let {
            // For each flag, 0 hides the part and any other value shows it. This overrides the
            // visibility set above.
            if (it.istitle == 0) {
                productTitle.setVisibility(View.GONE)
            } else {
                productTitle.setVisibility(View.VISIBLE)
            }

            if (it.isprice == 0) {
                productPrice.setVisibility(View.GONE)
            } else {
                productPrice.setVisibility(View.VISIBLE)
            }

            if (it.iscashback == 0){
                commissionLayout.visibility = View.GONE
            } else {
                commissionLayout.visibility = View.VISIBLE
            }

            // The percentage view shows only when the discount flag is on and the label is
            // non-empty; otherwise it is hidden and its text cleared.
            if (it.isdiscount == 0 || TextUtils.isEmpty(discountStr)){
                percentageView.visibility = View.GONE
                percentageView.text = ""
            } else {
                percentageView.visibility = View.VISIBLE
                percentageView.text = discountStr
            }

            // A non-zero flag shows the coupon again only when a promo code exists with type "1"
            // or "2". Otherwise it stays hidden from the checks above.
            if (it.iscoupon == 0){
                couponLayout.visibility = View.GONE
            } else if (!TextUtils.isEmpty(product.promoCode) && (product.codeType == "1" || product.codeType == "2")) {
                couponLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun reportExposure() {
        // Nothing is reported if checkState fails or if bindData has not stored a ContentData in
        // exposureData.
        if(!checkState()) return

        val contentData = exposureData as? ContentData ?: return

        // The exposure uses the name "home_model_11" with the holder's position and index. Region
        // comes from homeBean.xRegionType, while layout and model type come from its model, each
        // defaulting to -1 or -1L.
        ExposureReporter.recordExposureEvent(
            ExposureBean(
                "home_model_11",
                position,
                contentData.id,
                index,
                homeBean?.xRegionType ?: -1,
                homeBean?.homeModelVo?.layoutId ?: -1L,
                homeBean?.homeModelVo?.modelType ?: -1
            )
        )
    }
}
