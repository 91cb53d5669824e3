/*
 * Shows one product's detail page: banner images, title, prices, shipping, reviews, descriptions
 * and a paged grid of similar products, with cart, share, favourite and add-to-cart actions.
 * initData sets the layout. initListener reads the productId extra and builds the popups, adapters
 * and SKU selector. onViewReady wires clicks and callbacks, and onDataLoaded starts the requests.
 * Presenter results come back through the view methods; showProductDetail stores productBean,
 * which prices, favourites, sharing and recommendations then read. Recommendation paging is
 * tracked in pageNum, and EventBus, the handler and the flash-sale timer are released in
 * onDestroy.
 */
package com.valrenor.shopsave.activity.self.product2

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.home.HomeSearchActivity
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.activity.self.FlashSaleActivity
import com.valrenor.shopsave.activity.self.ShoppingCartActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.Evaluate
import com.valrenor.shopsave.bean.EvaluateBean
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.Norm
import com.valrenor.shopsave.bean.ProDescBean
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.ShareRvBean
import com.valrenor.shopsave.bean.SiteSku
import com.valrenor.shopsave.utils.view.loading.LoadingFrameRetryClickListener
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout3
import com.valrenor.shopsave.utils.view.loading.LoadingFrameRetryListener
import com.kochava.base.Tracker
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.youth.banner.Banner

import adapter.base.BaseListAdapter
import analytics.EventLogger
import analytics.FacebookAnalyticsHelper
import analytics.FirebaseAnalyticsHelper
import app.shop.animation.AddCartAnimator
import app.util.isPackageInstalled
import app.product.banner.ProductBannerAdapter
import org.greenrobot.eventbus.EventBus
import com.valrenor.shopsave.utils.help.setSingleClickListener
import androidx.core.content.ContextCompat
import app.common.CommonUtils
import app.config.AppRuntimeCache
import deeplink.H5DomainHolder
import descpopup.StarPopup
import detail.BannerClickListener
import detail.BannerPageChangeListener
import task.ShareTaskHelper
import app.display.DensityUtil
import app.dispatch.TaskDispatcher
import evaluate.EvaluateListPresenter
import evaluate.ReviewsView
import app.event.IntObjectTag2
import app.click.ContextBinder
import app.h5.DispatchRunnable
import app.callback2.ActionRunnable
import helper.ErrorRetryListener
import app.home2.HomeAdapter
import app.home2.HomeRvHelper
import app.intl.OnSingleClickListener
import app.intl.InternationalHelper
import com.scwang.smart.refresh.layout.listener.OnMultiListener
import loadmore.LoadMoreListener
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.network.GsonProvider
import app.popup.PointReciprocalPopup
import app.popup.ProductSharePopup
import app.popup.WindowDimmer
import app.popup2.AddToCartPopup
import unnamed.SharedPrefsUtil
import app.productsku.SkuSelector
import io.reactivex.Observable
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.request.CollectionPresenter
import app.request.CollectionView
import app.request.ProductDetailPresenter
import app.request.ProductDetailView
import app.request.ResemblanceListCallback
import app.request.ResemblancePresenter
import app.request.ResemblanceView
import app.request.SelectDescCallback
import app.request.SelectPresenter
import app.request.SelectView
import app.ui.adapter.ReviewListAdapter
import app.selforder.PostageAdapter
import app.span.RoundedBackgroundSpan
import unnamed.SharedPrefsUtil.getUserToken

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import per.wsj.library.AndRatingBar
import java.io.Serializable
import com.bumptech.glide.Glide
import com.valrenor.shopsave.utils.help.getImageUrl
import com.valrenor.shopsave.utils.help.setProductPrice
import com.valrenor.shopsave.PACKAGE_FACEBOOK
import com.valrenor.shopsave.PACKAGE_WHATSAPP
import com.valrenor.shopsave.PACKAGE_INSTAGRAM
import com.valrenor.shopsave.PACKAGE_TWITTER
import com.valrenor.shopsave.PACKAGE_VK
import com.valrenor.shopsave.PACKAGE_TELEGRAM

/**
 * 精选商品详情
 */
class SelfProductDetailsActivity : BaseActivity(), OnSingleClickListener, ProductDetailView, ReviewsView,
    CollectionView, SelectView, ResemblanceView {

    companion object {
        const val ZERO = 0
    }

    // 购物车小动画移动的目标点
    var targetX = 0

    /**
     * Vertical offset from the add-cart image centre up to the cart icon centre, positive when the
     * cart is higher; it is measured together with targetX on the first startAddCartAnimation
     * call.
     */
    var targetY = 0

    // 商品类别
    var productDescList: List<ProDescBean>? = null

    // 加购弹窗
    lateinit var mAddToCartPop: AddToCartPopup

    // 分享弹窗
    lateinit var mShareH5SelfPop: ProductSharePopup

    // 积分互换弹窗
    lateinit var mPointReciprocalPop: PointReciprocalPopup

    // 商品类别弹窗
    lateinit var mProductDescriptionPop: StarPopup

    // 相似商品
    lateinit var mHomeAllRvAdapter: HomeAdapter

    // 评价
    lateinit var mSelfReviewsRvAdapter: ReviewListAdapter

    // 邮费
    lateinit var mSelfPdShippingRvAdapter: PostageAdapter

    // 加购动画
    lateinit var mYoYoAddCart: AddCartAnimator

    // 选择规格工具类
    lateinit var mSkuUtil: SkuSelector

    // 闪购倒计时
    var flashSaleTimer: FlashSaleTimer? = null

    // 标题
    var titleSpannable: SpannableString? = null

    // 回到顶部动画
    var goTopAnimator: ObjectAnimator? = null

    /**
     * Resting banner height in pixels, set in initListener from the screen width; the pull-down
     * handler grows the banner by the header offset and restores this value when the offset
     * returns to zero.
     */
    var bannerHeight = 0

    // 商品ID
    var productId: Long = 0

    // 精选商品信息bean
    var productBean: SelfProductBean? = null

    var scrollDistance = 0

    // 距离顶部的滚动高度
    var scrollThreshold: Int = 0

    // -1:默认值,1:心、购物车,2:返回键、分享键
    var currentState: Int = -1

    /**
     * Next recommendation page to request. showResemblanceList increments it after each page it
     * keeps, and turns load-more off while handling page 3, so load-more never asks past that
     * page.
     */
    var pageNum: Int = 1

    /**
     * Requested page size; being a multiple of three, a full page loses nothing to the trimming in
     * showResemblanceList.
     */
    var pageSize: Int = 24

    /**
     * Each presenter takes this activity twice, and results come back through the view interfaces
     * the class implements: details to showProductDetail, reviews to onEvaluateLoaded, favourites
     * to onCollectionChanged, descriptions to showSelectDesc and similar products to
     * showResemblanceList.
     */
    val productPresenter = ProductDetailPresenter(this, this)

    val reviewsPresenter = EvaluateListPresenter(this, this)

    val collectionPresenter = CollectionPresenter(this, this)

    val recommendPresenter = ResemblancePresenter(this, this)

    val descPresenter = SelectPresenter(this, this)

    /**
     * Main-looper handler for delayed EventBus work; onDestroy clears every pending callback on
     * it, so a delayed task cannot run after the activity is destroyed.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * initListener must run first: mSkuUtil and mAddToCartPop are lateinit and assigned there, and
     * reading them earlier throws.
     */
    override fun onViewReady() {
        // Every listener here is this activity, so all taps land in onSingleClick, which tells the
        // views apart by looking each id up again.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_card).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reviews).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_star).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_card).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_title_more).setOnClickListener(this)
        findViewById<View>(R.id.view_go_top).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_flash_sale).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_product_details).setOnClickListener(this)
        // Registered only so touches on this overlay are consumed; its branch in onSingleClick is
        // empty, which keeps taps from reaching the views below it.
        findViewById<View>(R.id.view_optical_parallax).setOnClickListener(this)

        // 重新加载
        findViewById<LoadingFrameLayout3>(R.id.lfl).setErrorClickListener(ErrorRetryListener(this))

        // Load-more starts off; showResemblanceList turns it on only after a first page of similar
        // products keeps at least three items.
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener(LoadMoreListener(this))
        // Only onHeaderMoving does work: it stretches the banner while the header is pulled down;
        // every other callback is empty.
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnMultiListener(object : OnMultiListener {
            override fun onHeaderMoving(
                header: RefreshHeader,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
                // 下拉时按偏移量拉伸 Banner，回弹到 0 时恢复初始高度
                if (offset <= 0) {
                    val bannerLayoutParams = findViewById<Banner<*, *>>(R.id.banner).layoutParams
                    bannerLayoutParams.height = bannerHeight
                    findViewById<Banner<*, *>>(R.id.banner).layoutParams = bannerLayoutParams
                } else {
                    val bannerLayoutParams = findViewById<Banner<*, *>>(R.id.banner).layoutParams
                    // Worked example: with bannerHeight 1422 and a 120 px pull, the banner is laid
                    // out at 1542 px; when the header settles back to offset 0 the first branch
                    // restores 1422.
                    bannerLayoutParams.height = bannerHeight + offset
                    findViewById<Banner<*, *>>(R.id.banner).layoutParams = bannerLayoutParams
                }
            }

            override fun onHeaderFinish(header: RefreshHeader, success: Boolean) {
            }

            override fun onFooterReleased(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {
            }

            override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {
            }

            override fun onFooterStartAnimator(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onFooterMoving(
                footer: RefreshFooter,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                footerHeight: Int,
                maxDragHeight: Int
            ) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
            }

            override fun onStateChanged(
                refreshLayout: RefreshLayout,
                oldState: RefreshState,
                newState: RefreshState
            ) {
            }

            override fun onHeaderReleased(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {
            }

            override fun onHeaderStartAnimator(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {
            }
        })

        // 400 dp converted to pixels once, for example 1200 px at a density of 3.
        scrollThreshold = DensityUtil.dp2px(this, 400.0f)
        // 滑动了多少(scrollY)
        findViewById<NestedScrollView>(R.id.nesv).setOnScrollChangeListener(TaskDispatcher(this))
        // The selector reports back through these callbacks; they drive the loading dialog, the
        // price views, the add-to-cart animation, the popup for a given index and the banner
        // position.
        mSkuUtil.setCallback(object : SkuSelector.Callback {
            // apiType is ignored here; the flag alone shows or hides the loading dialog.
            override fun onLoading(apiType: String, showOrDismiss: Boolean) {
                if (showOrDismiss) {
                    this@SelfProductDetailsActivity.showLoadingDialogWithDefaults(true)
                } else {
                    this@SelfProductDetailsActivity.showLoadingDialogWithDefaults(false)
                }
            }

            // Same handling as a popup add result: success animates the image, failure only
            // preloads it.
            override fun onImageChanged(success: Boolean, img: String) {
                startAddCartAnimation(success, img)
            }

            override fun onSkuUpdated(sku: SiteSku?) {
                // With no SKU the product-level prices are redrawn from productBean; otherwise the
                // SKU's currency and formatted prices fill the unit, price and original-price
                // views, and the discount label is left untouched.
                if (sku == null) {
                    updatePriceViews()
                } else {
                    findViewById<TextView>(R.id.tv_sell_unit).text = sku.currency
                    findViewById<TextView>(R.id.tv_sell).text = sku.formatPrice
                    findViewById<TextView>(R.id.tv_original_price).text = sku.currency +
                            sku.formatOriginPrice
                }
            }

            override fun scrollToColor(index: Int) {
                // Hands the activity's own mSkuUtil to the popup, binds the current product at the
                // given index, dims the window and shows the popup at the bottom of the screen.
                val popup = mAddToCartPop
                val currentProduct = productBean
                popup.detailSkuSelector = mSkuUtil
                popup.skuSelector.bindProduct(currentProduct, index)
                // 添加弹窗背景变暗
                WindowDimmer.getInstance().dimWindow(
                    floatArrayOf(1.0f, 0.6f),
                    popup.activity.window, -1L
                )
                popup.popupWindow.showAtLocation(popup.anchor, Gravity.BOTTOM, 0, 0)
            }

            override fun onMessage(img: String) {
                // 如果当前选规格选择的商品在Banner内,则定位到指定位置
                val bannerAdapter = findViewById<Banner<*, *>>(R.id.banner).adapter as ProductBannerAdapter
                val allImg = bannerAdapter.videos
                // Nothing to move when the banner has no image list yet or the list is empty.
                if (allImg.isNullOrEmpty())
                    return
                // indexOf compares whole URLs, so only an exact match moves the banner; both the
                // banner item and the indicator are the index plus one, e.g. index 2 goes to item
                // 3 and shows 3.
                val customPosition = allImg.indexOf(img)
                if (customPosition != -1) {
                    DebugLog.logInfo(
                        logTag,
                        "banner移动至:$customPosition"
                    )
                    findViewById<Banner<*, *>>(R.id.banner)
                        .setCurrentItem(customPosition + 1, false)
                    findViewById<TextView>(R.id.tv_indicator_song).text = (customPosition + 1).toString()
                }
            }

            override fun onNormUpdated(norm: Norm) {
            }

            override fun onSkuReady(siteSku: SiteSku) {
            }
        })
        // Add results from the popup feed the same animation path as the selector's image
        // callback.
        mAddToCartPop.setOnAddResultListener(object : AddToCartPopup.OnAddResultListener {
            override fun onAddResult(success: Boolean, img: String) {
                startAddCartAnimation(success, img)
            }
        })
    }

    /**
     * 加购动画：首次执行时计算加购图片到购物车图标的偏移
     */
    fun startAddCartAnimation(success: Boolean, img: String) {
        // Side of the flying image in pixels, 200 dp, also used as the Glide override and preload
        // size.
        val zoomSize = AppRuntimeCache.getInstance().getPixelsForDp(this, 200f)
        DebugLog.logInfo(
            logTag,
            "加购动画位置:mTargetX:$targetX mTargetY:$targetY"
        )
        // targetX stays 0 until measured, so locations are read on the first call, once the views
        // are laid out; an offset measured as 0 or less is measured again on the next call.
        if (targetX <= 0) {
            val ivCard = findViewById<ImageView>(R.id.iv_card)
            val ivAddCard = findViewById<ImageView>(R.id.iv_add_card)
            val cartLocation = IntArray(2)
            ivCard.getLocationInWindow(cartLocation)
            val addCartImageLocation = IntArray(2)
            ivAddCard.getLocationInWindow(addCartImageLocation)
            // Both offsets run centre to centre; e.g. cart centre (1000, 100) and add-image centre
            // (200, 2200) give targetX 800 and targetY 2100.
            targetX = cartLocation[0] + ivCard.width / 2 - (addCartImageLocation[0] + ivAddCard.width / 2)
            targetY = addCartImageLocation[1] + ivAddCard.height / 2 - (cartLocation[1] + ivCard.height / 2)
            // The offset and the 1000 ms duration are handed to the animator only in this
            // first-measure branch.
            mYoYoAddCart.setTargetOffset(
                findViewById<ImageView>(R.id.iv_add_card),
                targetX.toFloat(),
                targetY.toFloat()
            ).setDuration(1000L)
        }
        // On success the image is loaded into iv_add_card and the fly-to-cart animation starts;
        // otherwise the same size is only preloaded into Glide's cache, so a later success can
        // reuse it.
        if (success) {
            Glide.with(this)
                .load(getImageUrl(img, this))
                .centerCrop()
                .override(zoomSize, zoomSize)
                .into(findViewById<ImageView>(R.id.iv_add_card))

            mYoYoAddCart.start()
        } else {
            // 只预加载图片
            val options = Glide.with(this)
                .load(getImageUrl(img, this))
                .centerCrop()
                .override(zoomSize, zoomSize)

            options.preload(
                zoomSize, zoomSize
            )
        }
    }

    /**
     * Sets the first top-bar icons and go-top position before the first request. The loading state
     * then covers the page until showProductDetail or showError replaces it.
     */
    override fun onDataLoaded() {
        // State 1 sets the plain top icons and slides the go-top button 50 dp to the right before
        // any data arrives.
        updateTopIconStyle(1)
        animateGoTop(1)
        loadProductDetails()
        findViewById<LoadingFrameLayout3>(R.id.lfl).showLoading()
    }

    override fun initListener() {
        // The extra defaults to -1; any id of 0 or below shows a toast and finishes here, before
        // EventBus registration or any popup, adapter or selector is built.
        productId = intent.getLongExtra("productId", -1)
        if (productId <= 0L) {
            showToast(getString(R.string.error_unknown))
            finish()
            return
        }
        // Paired with the unregister in onDestroy; eventBusResult receives the posted tags on the
        // main thread.
        EventBus.getDefault().register(this)
        findViewById<View>(R.id.view_line_toobar).post(ActionRunnable(this))

        // All popups anchor to rl_bar. mAddToCartPop must exist before onViewReady wires its
        // callbacks.
        mAddToCartPop = AddToCartPopup(this, findViewById<ConstraintLayout>(R.id.rl_bar), transferData)

        // Like mAddToCartPop, the share, points and description popups anchor to rl_bar and are
        // built once, then reused on each open.
        mShareH5SelfPop = ProductSharePopup(this, this, findViewById<ConstraintLayout>(R.id.rl_bar))

        mPointReciprocalPop = PointReciprocalPopup(this, findViewById<ConstraintLayout>(R.id.rl_bar))

        mProductDescriptionPop = StarPopup(this, findViewById<ConstraintLayout>(R.id.rl_bar))

        // One selector instance serves both the inline ll_sku area and, through scrollToColor, the
        // add-to-cart popup.
        mSkuUtil = SkuSelector(
            2022010301,
            findViewById<LinearLayout>(R.id.ll_sku),
            this, transferData
        )

        // 设置相似商品列表
        mHomeAllRvAdapter = HomeAdapter(this, 2021121302)
        // Three-column staggered grid; showResemblanceList keeps only multiples of three items to
        // match the columns.
        HomeRvHelper.setupStaggeredGrid(
            findViewById<RecyclerView>(R.id.rv_product_recommend),
            mHomeAllRvAdapter, 10f, 10f, spanCount = 3
        )
        // 评价
        mSelfReviewsRvAdapter = ReviewListAdapter(this, 1, productId)

        // 运费
        mSelfPdShippingRvAdapter = PostageAdapter(this)
        // Shipping options scroll horizontally in one row.
        findViewById<RecyclerView>(R.id.rv_shipping).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_shipping).adapter = mSelfPdShippingRvAdapter

        // 默认隐藏这些布局
        findViewById<RecyclerView>(R.id.rv_reviews).visibility = View.GONE
        // Sections start hidden and appear only when their data arrives: reviews in
        // onEvaluateLoaded, recommendations in showResemblanceList, the description entry in
        // showSelectDesc and the flash-sale bar for productType 2. The discount label is INVISIBLE
        // rather than GONE, so it keeps its space.
        findViewById<RecyclerView>(R.id.rv_product_recommend).visibility = View.GONE
        findViewById<TextView>(R.id.tv_red_dot).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_flash_sale).visibility = View.GONE
        findViewById<TextView>(R.id.tv_original_percentage).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_product_details).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_product_details).visibility = View.GONE
        findViewById<Group>(R.id.group_reviews).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_recommend).visibility = View.GONE

        // Fixed aspect ratio from the screen width, truncated: a 1080 px wide screen gives 1080 ×
        // 1.31733 = 1422.7, so 1422 px.
        bannerHeight = (AppRuntimeCache.getInstance().getScreenWidth(this) * 1.31733).toInt()
        val bannerLayoutParams = findViewById<Banner<*, *>>(R.id.banner).layoutParams
        bannerLayoutParams.height = bannerHeight
        findViewById<Banner<*, *>>(R.id.banner).layoutParams = bannerLayoutParams

        // 加购动画
        mYoYoAddCart = AddCartAnimator()

        // 回到顶部动画
        goTopAnimator = ObjectAnimator.ofFloat(
            findViewById(R.id.view_go_top),
            "translationX", findViewById<View>(R.id.view_go_top).translationX, 0F
        )
        // A single 220 ms run; animateGoTop resets its start and end values before every start, so
        // the values given here only matter until the first call.
        goTopAnimator?.repeatCount = 0
        goTopAnimator?.duration = 220
    }

    override fun initData() {
        // Only sets the layout; every findViewById in the other hooks relies on this content view.
        setContentView(R.layout.activity_self_product_details)
    }

    /**
     * 同步商品详情
     */
    override fun showProductDetail(product: SelfProductBean?) {
        // The details event records the outcome in vL2: -1 when no product came back, 3 when it is
        // marked unavailable, 1 on success, and 2 in showError.
        if (product == null) {
            EventLogger.instance.logEvent(
                this, "self_pd_api_product_details", mapOf("vL1" to productId, "vL2" to -1L),
                common = transferData
            )
            // Empty state with the no-data message; nothing else on the page is filled.
            findViewById<LoadingFrameLayout3>(R.id.lfl).showEmpty(getString(R.string.error_data_empty))
            return
        }
        if (product.isAvailable == 0) {
            EventLogger.instance.logEvent(
                this, "self_pd_api_product_details", mapOf("vL1" to productId, "vL2" to 3L),
                common = transferData
            )
            // Same empty state for a product with isAvailable 0, this time with the removed
            // message.
            findViewById<LoadingFrameLayout3>(R.id.lfl).showEmpty(getString(R.string.error_data_removed))
            return
        }

        // Stored before any view is filled, since bindProduct, updatePriceViews,
        // updateCollectionIcon and loadRecommendations all read productBean.
        productBean = product
        // Banner图片：每个规格最多取15张
        val globalGoodsImgList = ArrayList<String>()
        // Collects comma-separated images from every norm of every norm type, at most 15 per norm,
        // with duplicates kept; e.g. norms with 20 and 3 images give 18 banner pages.
        product.normsTypes?.forEach {
            for (norm in it.normList) {
                val imgs = norm.propertyImgs?.split(",")
                if (!imgs.isNullOrEmpty()) {
                    if (imgs.size > 15) {
                        globalGoodsImgList.addAll(imgs.subList(0, 15))
                    } else {
                        globalGoodsImgList.addAll(imgs)
                    }
                }
            }
        }
        // With no norm images the main product image becomes the single page.
        if (globalGoodsImgList.isEmpty()) {
            globalGoodsImgList.add(product.productImg)
        }

        // Indicator reads 1 out of the total page count; onMessage later rewrites the first
        // number.
        findViewById<TextView>(R.id.tv_indicator_song).text = "1"
        findViewById<TextView>(R.id.tv_indicator_mother).text = globalGoodsImgList.size.toString()

        // 设置商品详情资料
        val screenWidth = AppRuntimeCache.getInstance().getScreenWidth(this)
        val productBannerAdapter = ProductBannerAdapter(
            this, "",
            globalGoodsImgList, 4, screenWidth, bannerHeight
        )
        // Taps on banner pages go to BannerClickListener and page changes to
        // BannerPageChangeListener, both given this activity.
        productBannerAdapter.itemClickListener = BannerClickListener(this)
        findViewById<Banner<String, ProductBannerAdapter>>(R.id.banner).setAdapter(productBannerAdapter)
        // Set to the image count so ViewPager2 keeps every banner page attached instead of
        // recreating pages while swiping.
        findViewById<Banner<*, *>>(R.id.banner).viewPager2.offscreenPageLimit = globalGoodsImgList.size
        findViewById<Banner<*, *>>(R.id.banner).addOnPageChangeListener(BannerPageChangeListener(this))
        // The inline selector is bound with index -1, while scrollToColor binds the popup's
        // selector with the index it receives.
        mSkuUtil.bindProduct(productBean, -1)

        EventLogger.instance.logEvent(
            this,
            "self_pd_api_product_details",
            mapOf(
                "vL1" to productId,
                "vL2" to 1L,
            ),
            common = transferData
        )

        // 加载相似商品
        loadRecommendations()
        // Hides the loading frame only if it is still showing, clearing error text left by an
        // earlier showError, so a successful retry reveals the page.
        val loadingLayout = findViewById<LoadingFrameLayout3>(R.id.lfl)
        if (loadingLayout.visibility != View.GONE) {
            loadingLayout.errorText.text = ""
            loadingLayout.visibility = View.GONE
            loadingLayout.showState(-1, false)
        }

        // productType 1 prefixes the title with the new-user label on a rounded theme-colour
        // background; e.g. a 14-character label is spanned from 0 to 14 and the title follows
        // after one space. Type 2 adds the flash-sale countdown; other values show the plain
        // title.
        when (product.productType) {
            1 -> {
                val newUserOnly = getString(R.string.new_user_only)
                titleSpannable = SpannableString(newUserOnly + " " + product.title)
                val rbsStore = RoundedBackgroundSpan(
                    ContextCompat.getColor(this, R.color.theme_color), 0f, 9, this
                )
                titleSpannable!!.setSpan(
                    rbsStore,
                    0,
                    newUserOnly.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // titleSpannable is kept in a field because the expand click in onSingleClick sets
                // the same text again.
                findViewById<TextView>(R.id.tv_title).text = titleSpannable
            }

            2 -> {
                titleSpannable = SpannableString(product.title)
                findViewById<TextView>(R.id.tv_title).text = titleSpannable
                findViewById<RelativeLayout>(R.id.rl_flash_sale).visibility = View.VISIBLE
                // A previous timer is cancelled first, so a reload never leaves two countdowns
                // writing the same views. flashSaleEndTime is used directly as the countdown
                // length in milliseconds.
                flashSaleTimer?.cancel()
                flashSaleTimer = FlashSaleTimer(product.flashSaleEndTime)
                flashSaleTimer?.start()
            }

            else -> {
                titleSpannable = SpannableString(product.title)
                findViewById<TextView>(R.id.tv_title).text = titleSpannable
            }
        }

        updateCartBadge(product.cartCount)
        // layout is null until tv_title has been laid out, and then the arrow visibility is left
        // unchanged; otherwise the arrow shows only when the first line is ellipsized.
        findViewById<TextView>(R.id.tv_title)?.layout?.let { layout ->
            if (layout.getEllipsisCount(0) > 0) {
                findViewById<ImageView>(R.id.iv_title_more).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_title_more).visibility = View.GONE
            }
        }
        // Tags stay hidden until the title is expanded; having any tag forces the expand arrow
        // visible, because expanding is the only path that reveals sv_tags.
        findViewById<HorizontalScrollView>(R.id.sv_tags).visibility = View.GONE
        if (!product.productTagList.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_title_more).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_pro_tags).removeAllViews()
            // The row is rebuilt from scratch on every call; each tag becomes a small
            // theme-coloured text that opens a search for that tag name.
            product.productTagList?.forEach { tag ->
                val textView = TextView(this)
                textView.setTextColor(ContextCompat.getColor(this, R.color.theme_color))
                textView.textSize = 10f
                // For example, a tag named sale renders as "#sale" followed by two spaces that
                // separate it from the next tag.
                textView.text = "#${tag.searchTagName}" + "  "
                textView.setSingleClickListener {
                    HomeSearchActivity.start(this, tag.searchTagName, 1)
                }
                findViewById<LinearLayout>(R.id.ll_pro_tags).addView(textView)
            }
        }
        updatePriceViews()
        // Both the rating bar and tv_sales_num show product.score.
        findViewById<AndRatingBar>(R.id.rb_score).setRating(product.score.toFloat()) // 总体评分
        findViewById<TextView>(R.id.tv_sales_num).text = product.score.toString() // 总体评分

        // An empty or null postage list leaves whatever the adapter already held.
        if (!product.postageList.isNullOrEmpty()) {
            mSelfPdShippingRvAdapter.clearItems()
            mSelfPdShippingRvAdapter.addAll(product.postageList)
        }
        // The label is a fixed string; its tap handler is a ShippingQuestionClick holding this
        // product.
        findViewById<TextView>(R.id.tv_shipping_info).text = getString(R.string.self_c80)
        findViewById<TextView>(R.id.tv_shipping_info).setSingleClickListener(block = ShippingQuestionClick(product, this))

        // 同步数据后刷新
        updateCollectionIcon(-1)
        /*
        弹窗
         */
        transferData?.let {
            // The points popup opens only when transferData holds point_reciprocal_type as an Int
            // equal to 1; a missing key, another type or another value skips it.
            if (it["point_reciprocal_type"] != null) {
                if (it["point_reciprocal_type"] is Int && it["point_reciprocal_type"] as Int == 1) {
                    mPointReciprocalPop.show(19)
                }
            }
        }

        // facebook标准事件 浏览商品
        val fb = FacebookAnalyticsHelper.instance
        // The Facebook and Firebase view events both use product.price, one item of quantity 1 and
        // the app's current currency code.
        fb.logEvent(
            this,
            "fb_mobile_content_view",
            product.price,
            mapOf(
                "fb_content_id" to product.productId,
                "fb_content_type" to "product",
                "fb_currency" to AppRuntimeCache.getInstance().getCurrency(this).code
            )
        )
        // firebase标准事件
        val list = ArrayList<Bundle>()
        val bundle = Bundle()
        bundle.putString("item_id", product.productId.toString())
        bundle.putDouble("price", product.price)
        bundle.putInt("quantity", 1)
        list.add(bundle)
        val fba = FirebaseAnalyticsHelper.instance
        fba.logEvent(
            this,
            "view_item",
            mapOf(
                "currency" to AppRuntimeCache.getInstance().getCurrency(this).code,
                "value" to product.price,
                "items" to list.toTypedArray()
            )
        )
    }

    /**
     * 同步商品评价
     */
    override fun onEvaluateLoaded(bean: EvaluateBean?) {
        // A null bean, a null list or empty records hide the whole reviews group.
        if (bean?.evaluateList?.records.isNullOrEmpty()) {
            findViewById<Group>(R.id.group_reviews).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.group_reviews).visibility = View.VISIBLE
            // 同步列表数据
            var list = bean?.evaluateList?.records
            if (list != null) {
                findViewById<RecyclerView>(R.id.rv_reviews).visibility = View.VISIBLE
                // Layout manager and adapter are reassigned on each result, and the list is cut to
                // its first two entries; e.g. five records show two. Tapping any review opens the
                // full list for this product.
                findViewById<RecyclerView>(R.id.rv_reviews).layoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.rv_reviews).adapter = mSelfReviewsRvAdapter

                mSelfReviewsRvAdapter.clearItems()
                list = if (list.size > 2) {
                    list.subList(0, 2)
                } else {
                    list
                }
                mSelfReviewsRvAdapter.addAll(list)
                mSelfReviewsRvAdapter.setItemClickListener(object :
                    BaseListAdapter.OnItemClickListener<Evaluate> {
                    override fun onItemClick(position: Int, data: Evaluate) {
                        ReviewsListActivity.start(this@SelfProductDetailsActivity, productId, null)
                    }
                })
            }
        }
    }

    /**
     * 同步商品收藏状态
     */
    override fun onCollectionChanged(newState: Int, msg: String?, source: Int) {
        // The icon and count change for every result; the favourite analytics fire only when the
        // new state is 1 and the product is already loaded.
        updateCollectionIcon(newState)
        if (newState == 1) {
            productBean?.let { goodBean ->
                val currency = AppRuntimeCache.getInstance().getCurrency(this).code
                EventLogger.instance.logEvent(
                    this, "self_pd_like", mapOf("vL1" to productId), common = transferData
                )

                // The Facebook content is a JSON array with one entry of id and quantity 1,
                // serialized by Gson.
                val events4 = ArrayList<Any>()
                events4.add(mapOf("id" to goodBean.productId.toString(), "quantity" to 1))
                FacebookAnalyticsHelper.instance.logEvent(
                    this, "fb_mobile_add_to_wishlist",
                    goodBean.price, mapOf(
                        "fb_content_type" to "product",
                        "fb_content" to GsonProvider.INSTANCE.toJson(events4),
                        "fb_currency" to currency
                    )
                )
                // Tracker
                val fdEvent =
                    Tracker.Event(3).setUserId(
                        AppRuntimeCache.getInstance()
                            .getUserInfo(this).userId
                    ).setName(goodBean.title)
                        .setContentId(goodBean.productId.toString())
                // The referral is the sourceRegionType value from transferData, turned into text.
                Tracker.sendEvent(fdEvent.setReferralFrom((transferData?.getIntValue("sourceRegionType")).toString())) // 来源
                // firebase标准事件
                val bundle = Bundle()
                bundle.putString("item_id", goodBean.productId.toString())
                bundle.putDouble("price", goodBean.price)
                bundle.putInt("quantity", 1)
                val fa = FirebaseAnalyticsHelper.instance
                fa.logEvent(
                    this,
                    "add_to_wishlist",
                    mapOf(
                        "currency" to currency,
                        "value" to goodBean.price,
                        "items" to arrayOf(bundle)
                    )
                )
            }
        }
    }

    /**
     * 接口请求结束
     */
    override fun showLoading(apiType: String, showOrDismiss: Boolean) {
        // Only the collection request drives the loading dialog. Every request that ends calls
        // finishLoadMore() on the refresh layout, whatever its type.
        if (apiType == "self/product/details") {
        } else if (apiType == "self/pro/collection/click") {
            showLoadingDialogWithDefaults(showOrDismiss)
        }
        if (!showOrDismiss) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }

    /**
     * 修改收藏图标
     * @param newState 收藏(1)未收藏(0)，-1只刷新图标
     */
    fun updateCollectionIcon(newState: Int) {
        // -1 only redraws the icon from isCollection. Otherwise the state is stored and the count
        // moves: 1 adds one even if the product is already favourited, any other value subtracts
        // one but never below 0, e.g. 5 becomes 4 and 0 stays 0. Only isCollection 0 shows the
        // empty icon.
        val productBean = productBean
        productBean?.let {
            if (newState != -1) {
                it.isCollection = newState
                if (newState == 1) {
                    it.statisticsCollection += 1
                } else if (it.statisticsCollection > 0) {
                    it.statisticsCollection -= 1
                }
            }
            if (it.isCollection == 0) {
                findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.details_collect_default)
            } else {
                findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.details_collect_selected)
            }
        }
    }

    /**
     * 服务错误
     */
    override fun showError(
        apiType: String,
        code: Int,
        msg: String
    ) {
        // Only the details request replaces the page: it logs vL2 2 and shows the error frame with
        // the message and a retry tap. Similar-product errors are only logged, and every other
        // request shows a toast.
        if (apiType == "self/product/details") {
            EventLogger.instance
                .logEvent(
                    this,
                    "self_pd_api_product_details",
                    mapOf(
                        "vL1" to productId,
                        "vL2" to 2L,
                    ),
                    common = transferData
                )
            val loadingLayout = findViewById<LoadingFrameLayout3>(R.id.lfl)
            // The error frame uses the load-error image and shows the raw message, and a tap on
            // its retry area goes to LoadingFrameRetryListener.
            loadingLayout.errorImage.setImageResource(R.mipmap.img_load_error)
            loadingLayout.errorText.text = msg
            loadingLayout.networkRetryLayout.setOnClickListener(LoadingFrameRetryListener(loadingLayout))
            loadingLayout.visibility = View.VISIBLE
            loadingLayout.showState(0, false)
            // 带错误码的信息额外展示详情
            if (msg.contains("(code:1)") || msg.contains("(code:2)") || msg.contains("(code:3)") ||
                msg.contains("(code:4)") || msg.contains("(code:8)") || msg.contains("(wcode:")
            ) {
                // Messages carrying one of these code markers also switch to state 1, with the
                // full message in the network-error layout and its own retry listener.
                loadingLayout.showState(1, false)
                loadingLayout.networkErrorText.text = msg
                loadingLayout.networkErrorLayout.setOnClickListener(LoadingFrameRetryClickListener(loadingLayout))
            }
        } else if (apiType == "self/product/resemblance") {
            DebugLog.logError(
                logTag,
                "查询相似商品失败"
            )
        } else {
            showToast(msg)
        }
    }

    /**
     * All four error and loading callbacks from the different view interfaces funnel into
     * showError and showLoading, so handling depends only on apiType.
     */
    override fun onRequestError(apiType: String, code: Int, msg: String) = showError(apiType, code, msg)

    override fun onRequestLoading(apiType: String, show: Boolean) = showLoading(apiType, show)

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) = showError(apiType, code, msg)

    override fun psShowLoading(apiType: String, visiable: Boolean) = showLoading(apiType, visiable)

    /**
     * 拉取商品详情
     */
    fun loadProductDetails() {
        // Details, the first two reviews and the descriptions are requested together; nothing here
        // orders their replies.
        productPresenter.loadProductDetail(productId)
        // 评论走2条
        reviewsPresenter.loadEvaluates(productId, 1, 2)
        // 查询商品类别
        val presenter = descPresenter
        val id = productId
        // The description request is built here rather than through a presenter method: productId
        // is appended as a query parameter to self/select/desc, and the reply goes to
        // SelectDescCallback with descPresenter.
        val map = mutableMapOf<String, Any>("productId" to id)
        val call: Observable<BaseData<List<ProDescBean>>> = ApiServiceFactory.getService(presenter.context)
            .getProductDescriptions(CommonUtils.appendQueryParams(presenter.context, "self/select/desc", map))
        val context = presenter.context
        ContextBinder.bindContext(context, "context", context, call)
            .subscribe(SelectDescCallback(presenter, presenter.context))
    }

    /**
     * 拉取相似商品
     */
    fun loadRecommendations() {
        // Does nothing until showProductDetail has stored productBean.
        productBean?.let {
            val presenter = recommendPresenter
            // The id list holds exactly one id, so selfProductIds is that id with a trailing
            // comma, e.g. "123,"; pageNum is read at call time, so each load-more asks for the
            // next page.
            val selfProductIds = listOf(it.productId)
            val page = pageNum
            val size = pageSize
            val map = LinkedHashMap<String, Any>()
            if (selfProductIds.isNotEmpty()) {
                val sb = StringBuilder()
                for (selfProductId in selfProductIds) {
                    sb.append("$selfProductId,")
                }
                if (!TextUtils.isEmpty(sb)) {
                    map["selfProductIds"] = sb.toString()
                }
            }
            map["source"] = 0
            map["pageNum"] = page
            map["pageSize"] = size
            val call: Observable<BaseData<BasePageData<SelfProductBean>>> = ApiServiceFactory.getService(presenter.context)
                .getSelfProductPageRecommend(CommonUtils.appendQueryParams(presenter.context, "self/product/resemblance", map))
            val context = presenter.context
            // The reply goes to ResemblanceListCallback with recommendPresenter.
            ContextBinder.bindContext(context, "context", context, call)
                .subscribe(ResemblanceListCallback(presenter, presenter.context))
        }
    }

    /**
     * 更新返回键和分享键样式
     */
    fun updateTopIconStyle(state: Int) {
        // Repeated calls with the current state return early; currentState starts at -1, so the
        // first call always applies. Values other than 1 or 2 change no icon but are still stored.
        if (currentState == state) return
        when (state) {
            1 -> {
                findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.ic_back)
                findViewById<ImageView>(R.id.iv_share).setImageResource(R.drawable.ic_share)
                findViewById<ImageView>(R.id.iv_card).setImageResource(R.drawable.ic_cart)
            }

            2 -> {
                findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.ic_back_rect)
                findViewById<ImageView>(R.id.iv_share).setImageResource(R.drawable.ic_share_rect)
                findViewById<ImageView>(R.id.iv_card).setImageResource(R.drawable.ic_cart_rect)
            }
        }

        currentState = state
    }

    /**
     * 更新购物车数量红点
     */
    fun updateCartBadge(count: Int) {
        // Counts above 99 are shown as "99", and zero or negative hides the dot; e.g. 150 shows 99
        // and 0 hides it.
        if (count > 0) {
            findViewById<TextView>(R.id.tv_red_dot).visibility = View.VISIBLE
            if (count > 99) {
                findViewById<TextView>(R.id.tv_red_dot).text = ("99")
            } else {
                findViewById<TextView>(R.id.tv_red_dot).text = (count.toString())
            }
        } else {
            findViewById<TextView>(R.id.tv_red_dot).visibility = View.GONE
        }
    }

    /**
     * 接收event来的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntObjectTag2) {
        // Tag 8006 runs DispatchRunnable one second later through mainHandler, so onDestroy can
        // cancel it; tag 8009 casts the payload to the favourite state.
        when (eTag.value) {
            8006 -> {
                mainHandler.postDelayed(
                    DispatchRunnable(eTag, this), 1000L
                )
            }

            // 收藏状态修改
            8009 -> {
                // payload must be an Int; any other type throws here.
                updateCollectionIcon(eTag.payload as Int)
            }
        }
    }

    /**
     * 回到顶部按钮动画
     */
    fun animateGoTop(state: Int) {
        // State 1 slides the button to 50 dp (150 px at density 3); any other state slides it back
        // to 0. A call is dropped when the button is already there or the animator is running, so
        // a reversal during a slide waits for a later call.
        goTopAnimator?.let {
            if (state == 1) {
                val translationX = AppRuntimeCache.getInstance()
                    .getPixelsForDp(this, 50f).toFloat()
                if (findViewById<View>(R.id.view_go_top).translationX != translationX) {
                    // 动画未在执行
                    if (!it.isRunning) {
                        it.setFloatValues(
                            findViewById<View>(R.id.view_go_top).translationX, translationX
                        )
                        it.start()
                    }
                }
            } else {
                if (findViewById<View>(R.id.view_go_top).translationX != 0f) {
                    // 动画未在执行
                    if (!it.isRunning) {
                        it.setFloatValues(
                            findViewById<View>(R.id.view_go_top).translationX, 0f
                        )
                        it.start()
                    }
                }
            }
        }
    }

    /**
     * 刷新售价、原价和折扣
     */
    fun updatePriceViews() {
        // Does nothing until productBean is set; otherwise it passes the four price views and the
        // product to setProductPrice.
        productBean?.let {
            val tvSellUnit = findViewById<TextView>(R.id.tv_sell_unit)
            val tvSell = findViewById<TextView>(R.id.tv_sell)
            val tvOriginalPrice = findViewById<TextView>(R.id.tv_original_price)
            val tvOriginalPercentage = findViewById<TextView>(R.id.tv_original_percentage)
            setProductPrice(this, it, tvSellUnit, tvSell, tvOriginalPrice, tvOriginalPercentage)
        }
    }

    override fun onDestroy() {
        // Besides unregistering EventBus and dropping delayed tasks, the points popup is dismissed
        // only if it was built, since initListener can finish before creating it; the countdown is
        // cancelled so its ticks stop.
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mainHandler.removeCallbacksAndMessages(null)
        if (::mPointReciprocalPop.isInitialized) mPointReciprocalPop.dismiss()
        flashSaleTimer?.cancel()
    }

    // 商品类别
    override fun showSelectDesc(list: List<ProDescBean>?) {
        // An empty or null list leaves the description entry hidden and keeps any earlier
        // productDescList.
        if (!list.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_product_details).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_product_details).visibility = View.VISIBLE
            productDescList = list
        }
    }

    // 相似商品，只取3的整数倍
    override fun showResemblanceList(data: BasePageData<SelfProductBean>?) {
        // Keeps the largest multiple of three from the front: 25 records keep 24, while 2 keep
        // none, which then disables load-more.
        val resultList = ArrayList<SelfProductBean>()
        if (!data?.records.isNullOrEmpty()) {
            val dataSize = data?.records?.size ?: 0
            val divideCount = dataSize % 3
            data?.records?.forEachIndexed { index, it ->
                if (index in 0..(dataSize - divideCount - 1)) {
                    resultList.add(it)
                }
            }
        }
        if (resultList.isEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        } else {
            if (pageNum == 1) {
                if (resultList.size < 3) {
                    findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
                    return
                }
                findViewById<LinearLayout>(R.id.ll_recommend).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_product_recommend).visibility = View.VISIBLE
                mHomeAllRvAdapter.clearItems()
            }

            // Load-more stays on while handling pages 1 and 2 and turns off on page 3.
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(pageNum < 3)

            // Later pages are appended after the first page's items, which were cleared only when
            // pageNum was 1.
            HomeRvHelper.addHomeItems(
                mHomeAllRvAdapter,
                HomeBean(
                    64,
                    selfProductDetailsVoList = resultList
                ),
                30,
                this,
                true,
                true
            )
            // Advanced only for non-empty pages, so an empty reply keeps pageNum and ends paging.
            pageNum++
        }
    }

    override fun onSingleClick(v: View) {
        // Branches are tried in order against views looked up again by id; tv_title and
        // iv_title_more share one branch.
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }

            findViewById<View>(R.id.view_optical_parallax) -> {
                // 禁止底部的点击效果
            }

            findViewById<View>(R.id.view_go_top) -> {
                // 将它滚到顶部
                findViewById<NestedScrollView>(R.id.nesv).fling(0)
                findViewById<NestedScrollView>(R.id.nesv).scrollTo(
                    0,
                    0
                )
            }

            findViewById<ImageView>(R.id.iv_card) -> {
                val intent = Intent(this, ShoppingCartActivity::class.java)
                intent.putExtra("type", 0)
                intent.putExtra(
                    "transferField",
                    transferData
                )
                // REORDER_TO_FRONT brings an existing cart activity forward instead of stacking a
                // new one; the tap is logged afterwards.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                startActivity(intent)

                EventLogger.instance.logEvent(
                    this,
                    "self_pd_cart",
                    mapOf("vL1" to productId),
                    common = transferData
                )
            }

            findViewById<ImageView>(R.id.iv_share) -> {
                // Sharing needs a loaded product. Without a token the login screen opens and the
                // share popup is dismissed; with one, the popup is filled in place and shown.
                productBean?.let { bean ->
                    val params = mapOf("vL1" to productId)
                    val transferField = transferData
                    val popup = mShareH5SelfPop
                    popup.shareSource = "self_pd_share"
                    // The share popup is configured field by field: source name, vL1 product id,
                    // and transferData as extra params when present.
                    popup.shareParams.putAll(params)
                    if (transferField != null) {
                        popup.extraParams = transferField
                    }
                    // 未登录先跳转登录页
                    val isLogin: Boolean
                    if (TextUtils.isEmpty(getUserToken(popup.context))) {
                        val intent = Intent(popup.context, LoginActivity::class.java)
                        intent.putExtra("type", 0)
                        popup.context.startActivity(intent)
                        isLogin = false
                    } else {
                        isLogin = true
                    }
                    if (!isLogin) {
                        popup.dismissSharePopup()
                    } else {
                        AppRuntimeCache.getInstance().getUserInfo(popup.context)
                        // Three fixed targets come first: copy link, support and more.
                        popup.shareTargets.clear()
                        popup.shareTargets.add(ShareRvBean(R.mipmap.share_copy, popup.context.getString(R.string.copy_link)))
                        popup.shareTargets.add(
                            ShareRvBean(R.mipmap.share_service, popup.context.getString(R.string.enter_support))
                        )
                        popup.shareTargets.add(ShareRvBean(R.mipmap.share_more, popup.context.getString(R.string.more)))
                        popup.shareAdapter.clearItems()
                        popup.shareAdapter.addAll(popup.shareTargets)
                        // shareMode is set to 1 with empty text and link, before the short link is
                        // requested below.
                        popup.shareMode = 1
                        popup.shareText = ""
                        popup.shareLink = ""
                        popup.useCountryIcon = true
                        // 只展示已安装的分享应用
                        popup.shareItems.clear()
                        // Each app is listed only if installed, in the order Facebook, WhatsApp,
                        // Instagram, Twitter, VK, Telegram; Instagram is checked on either
                        // useCountryIcon branch.
                        if (isPackageInstalled(popup.context, PACKAGE_FACEBOOK)) {
                            ShareTaskHelper.addShareItem(R.mipmap.share_facebook, "Facebook", PACKAGE_FACEBOOK, popup.shareItems)
                        }
                        if (isPackageInstalled(popup.context, PACKAGE_WHATSAPP)) {
                            ShareTaskHelper.addShareItem(R.mipmap.share_whatsapp, "Whatsapp", PACKAGE_WHATSAPP, popup.shareItems)
                        }
                        if (popup.useCountryIcon) {
                            if (isPackageInstalled(popup.context, PACKAGE_INSTAGRAM)) {
                                ShareTaskHelper.addShareItem(
                                    R.mipmap.share_ins, "Instagram", PACKAGE_INSTAGRAM, popup.shareItems
                                )
                            }
                        } else if (isPackageInstalled(popup.context, PACKAGE_INSTAGRAM)) {
                            ShareTaskHelper.addShareItem(R.mipmap.share_ins, "Instagram", PACKAGE_INSTAGRAM, popup.shareItems)
                        }
                        if (isPackageInstalled(popup.context, PACKAGE_TWITTER)) {
                            ShareTaskHelper.addShareItem(R.mipmap.share_twitter, "Twitter", PACKAGE_TWITTER, popup.shareItems)
                        }
                        if (isPackageInstalled(popup.context, PACKAGE_VK)) {
                            ShareTaskHelper.addShareItem(R.mipmap.share_vk, "VK", PACKAGE_VK, popup.shareItems)
                        }
                        if (isPackageInstalled(popup.context, PACKAGE_TELEGRAM)) {
                            ShareTaskHelper.addShareItem(R.mipmap.share_telegram, "Telegram", PACKAGE_TELEGRAM, popup.shareItems)
                        }
                        popup.setContentState(0)
                        val posterParams = popup.productImage.layoutParams
                        // useCountryIcon is set to true above, so on this path the poster is
                        // always 215 × 261 dp and its container 215 dp high.
                        if (popup.useCountryIcon) {
                            posterParams.height = DensityUtil.dp2px(popup.context, 261.0f)
                            posterParams.width = DensityUtil.dp2px(popup.context, 215.0f)
                        } else {
                            val shareType = popup.shareMode
                            if (shareType != 8 && shareType != 9) {
                                posterParams.height = DensityUtil.dp2px(popup.context, 215.0f)
                                posterParams.width = DensityUtil.dp2px(popup.context, 215.0f)
                            } else {
                                posterParams.height = DensityUtil.dp2px(popup.context, 157.0f)
                                posterParams.width = DensityUtil.dp2px(popup.context, 157.0f)
                            }
                        }
                        popup.productImage.layoutParams = posterParams
                        val containerParams = popup.imageLayout.layoutParams
                        if (popup.useCountryIcon) {
                            containerParams.height = DensityUtil.dp2px(popup.context, 215.0f)
                        } else {
                            val shareType = popup.shareMode
                            if (shareType != 8 && shareType != 9) {
                                containerParams.height = DensityUtil.dp2px(popup.context, 215.0f)
                            } else {
                                containerParams.height = DensityUtil.dp2px(popup.context, 127.0f)
                            }
                        }
                        containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        popup.imageLayout.layoutParams = containerParams
                        popup.product = bean
                        val detailsUrl = InternationalHelper.buildH5Url(
                            popup.context, H5DomainHolder.getInstance().buildH5Url("/h5/details")
                        )
                        // Reads back the bean assigned to popup.product just above.
                        val sharedProduct = popup.product!!
                        // The share link is the H5 details URL plus the product id, e.g. ending
                        // "&id=123", handed to generateShortLink before the popup opens at the
                        // bottom.
                        val shareUrl = detailsUrl + "&id=" + sharedProduct.productId
                        popup.apiRequest.generateShortLink(shareUrl, 0)
                        WindowDimmer.getInstance().dimWindow(
                            floatArrayOf(1.0f, 0.6f), popup.activity.window, -1L
                        )
                        popup.sharePopup.showAtLocation(popup.rootView, Gravity.BOTTOM, 0, 0)
                    }
                }
            }

            findViewById<LinearLayout>(R.id.ll_star) -> {
                // Favouriting requires a token; otherwise the login screen opens. The request asks
                // for the opposite state, 0 when isCollection is 1 and 1 for any other value.
                if (TextUtils.isEmpty(getUserToken(this))) {
                    LoginActivity.start(this, 0)
                } else {
                    productBean?.let {
                        collectionPresenter.toggleCollection(
                            it.productId,
                            if (it.isCollection == 1) 0 else 1
                        )
                    }
                }
            }

            findViewById<TextView>(R.id.tv_title),
            findViewById<ImageView>(R.id.iv_title_more) -> {
                // Expands only while the arrow is visible: the title may take up to 15 lines, the
                // arrow hides, and the tag row appears if tags exist. The open event is logged on
                // every tap, expanded or not.
                if (findViewById<ImageView>(R.id.iv_title_more).visibility == View.VISIBLE) {
                    findViewById<TextView>(R.id.tv_title).text = ""
                    findViewById<TextView>(R.id.tv_title).isSingleLine = false
                    findViewById<TextView>(R.id.tv_title).maxLines = 15
                    findViewById<ImageView>(R.id.iv_title_more).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_title).text = titleSpannable
                    if (!productBean?.productTagList.isNullOrEmpty()) {
                        findViewById<HorizontalScrollView>(R.id.sv_tags).visibility = View.VISIBLE
                    }
                }
                EventLogger.instance.logEvent(
                    this, "self_pd_right_down_open",
                    mapOf("vL1" to productId), common = transferData
                )
            }

            findViewById<TextView>(R.id.tv_reviews) -> {
                productId.let { id ->
                    val reviewsDetailIntent = Intent(this, ReviewsListActivity::class.java)
                    reviewsDetailIntent.putExtra("productId", id)
                    // The review list gets only the product id; its transferField extra is an
                    // explicit null.
                    reviewsDetailIntent.putExtra("transferField", null as Serializable?)
                    startActivity(reviewsDetailIntent)
                    EventLogger.instance.logEvent(
                        this, "self_pd_reviews_go", mapOf("vL1" to productId), common = transferData
                    )
                }
            }

            findViewById<RelativeLayout>(R.id.rl_flash_sale) -> {
                val intent = Intent(this, FlashSaleActivity::class.java)
                // transferData travels on as transferField.
                intent.putExtra("transferField", transferData)
                startActivity(intent)
            }

            findViewById<TextView>(R.id.tv_add_card) -> {
                // Ignored until the product is loaded; submitting is left to the SKU selector.
                if (productBean == null) return
                mSkuUtil.submit()
            }

            findViewById<TextView>(R.id.tv_product_details) -> {
                val popup = mProductDescriptionPop
                val descList = productDescList
                // One row per description with its category and tag names, rebuilt on every open;
                // with no descriptions the popup stays closed, but the event is still logged once
                // a product is loaded.
                if (!descList.isNullOrEmpty()) {
                    popup.container.removeAllViews()
                    for (desc in descList) {
                        val itemView = LayoutInflater.from(popup.activity)
                            .inflate(R.layout.item_product_desc, popup.container, false)
                        val tvCategory = itemView.findViewById<TextView>(R.id.tv_desc_category)
                        val tvTag = itemView.findViewById<TextView>(R.id.tv_desc_tag)
                        tvCategory.text = desc.categoryName
                        tvTag.text = desc.tagName
                        popup.container.addView(itemView)
                    }
                    WindowDimmer.getInstance().dimWindow(
                        floatArrayOf(1.0f, 0.6f), popup.activity.window, -1L
                    )
                    popup.popupWindow.showAtLocation(popup.anchor, Gravity.BOTTOM, 0, 0)
                }
                productBean?.let {
                    EventLogger.instance.logEvent(
                        this,
                        "self_pd_description",
                        mapOf(
                            "vL1" to it.productId,
                        ),
                        common = transferData
                    )
                }
            }
        }
    }

    /**
     * 闪购倒计时，按时:分:秒展示
     */
    inner class FlashSaleTimer(millisInFuture: Long, countDownInterval: Long = 1000L) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // Hours wrap each day: 3,723,000 ms shows 01:02:03, and 90,061 s also shows 01:01:01.
            val totalSeconds = millisUntilFinished / 1000
            val hours = totalSeconds % 86400 / 3600
            val minutes = totalSeconds % 3600 / 60
            val seconds = totalSeconds % 60
            // Values up to 9 get a leading zero.
            findViewById<TextView>(R.id.tv_hour).text = if (hours <= 9L) "0$hours" else hours.toString()
            findViewById<TextView>(R.id.tv_minute).text = if (minutes <= 9L) "0$minutes" else minutes.toString()
            findViewById<TextView>(R.id.tv_second).text = if (seconds <= 9L) "0$seconds" else seconds.toString()
        }

        /**
         * Nothing happens at zero, so the digits from the last tick stay on screen.
         */
        override fun onFinish() {
        }
    }
}
