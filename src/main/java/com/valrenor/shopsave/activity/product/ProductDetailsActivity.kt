/*
 * Shows one product page and handles what the user can do from it: buying, opening the shop,
 * sharing, collecting, copying coupon codes and paging through recommendations. Setup reads the
 * launch extras, wires the click and scroll listeners, then sends the product, history and
 * recommend requests. Each presenter gets this activity as its view, so results come back through
 * the override callbacks here, and the several error and loading overrides are funnelled into
 * onRequestFailed and onLoadingChanged. showProductDetail stores productBean and only then starts
 * the home-module and trading requests and the gold countdown, so most buttons need the product
 * loaded first. Buying is a round trip: generateAndOpenLink asks for a cv param while
 * affiliateLink is empty, and onCvParamGenerated fills it and calls back to open the link; the
 * shop button does the same through promoLink and onAliExpressLinkGenerated.
 */
package com.valrenor.shopsave.activity.product

import com.bumptech.glide.Glide
import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.jzvd.Jzvd
import com.alibaba.fastjson.JSONObject
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.PACKAGE_ALIEXPRESS
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.activity.message.MsgActivity
import com.valrenor.shopsave.activity.mine.BrowsingHistoryActivity
import com.valrenor.shopsave.activity.mine.CollectActivity
import com.valrenor.shopsave.activity.mine.OrderActivity
import com.valrenor.shopsave.activity.mine.setting.FeedbackActivity
import com.valrenor.shopsave.activity.util.AEGoActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.bean.CouponBean
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.TradingDynamicsBean
import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import adapter.base.BaseListAdapter
import analytics.EventLogger
import app.commodity.CommodityAdapter
import app.config.AppRuntimeCache
import app.datetime.DateFormatter
import app.recycler.GridSpacingItemDecoration
import app.callback2.ActivityCallback
import app.callback2.ActivityListener
import app.adapter2.CouponAdapter
import app.adapter2.ProductImageAdapter
import app.display.DensityUtil
import deeplink.H5DomainHolder
import app.event.IntObjectTag3
import com.valrenor.shopsave.utils.help.click
import app.product.banner.ProductBannerAdapter
import app.shop.user.SupplementSignRequest
import app.intl.OnSingleClickListener
import app.intl.PushHelper
import presenter.HomeModelPresenter
import presenter.HomeView
import app.util.isPackageInstalled
import app.util.openAliExpressLink
import app.util.openInBrowser
import listener.BannerPageChangeListener
import app.ui.callback.TransactionAnimationListener
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.popup.CopyCodePopup
import app.popup.CouponListPopup
import app.popup.SharePopup
import unnamed.SharedPrefsUtil
import app.shop.request.AddFavoriteCallback
import app.shop.request.AddHistoryCallback
import app.shop.request.AffiliateLinkPresenter
import app.shop.request.AffiliateLinkView
import app.shop.request.HistoryView
import app.shop.request.CvParamPresenter
import app.shop.request.CvParamView
import app.shop.request.FavoritePresenter
import app.shop.request.FavoriteView
import app.shop.request.HistoryPresenter
import app.shop.request.ProductDetailRequester
import app.shop.request.ProductDetailView
import app.shop.request.RecommendProductPresenter
import app.shop.request.RecommendProductView
import app.shop.request.WithdrawFavoriteCallback
import app.shop.request.WithdrawFavoritePresenter
import app.shop.request.WithdrawFavoriteView
import com.valrenor.shopsave.utils.view.pop.StarDetailsPop
import org.greenrobot.eventbus.EventBus
import app.presenter2.ProductTradingTrendCallback
import app.presenter2.ProductTradingTrendPresenter
import app.presenter2.ProductTradingTrendView
import java.io.Serializable
import java.math.BigDecimal
import com.valrenor.shopsave.utils.help.getImageUrl
import com.valrenor.shopsave.utils.help.goHome
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

class ProductDetailsActivity :BaseActivity() ,
    OnSingleClickListener, ProductDetailView,
    HistoryView, CvParamView, FavoriteView,
    WithdrawFavoriteView, ProductTradingTrendView, RecommendProductView,
    AffiliateLinkView, HomeView {

    var firstLoad = true
    /**
     * 3 shows the selected collect icon and 2 the plain one. showProductDetail maps favoriteFlag 1
     * to 3 and anything else to 2. A tap on ll_collect2 sends a withdraw request when the state is
     * 3 and an add request otherwise. Because the state starts at 3, a tap before the product
     * loads takes the withdraw path.
     */
    private var favoriteState = 3
    /**
     * Starts at -1, outside the tab states 1 to 4, so the first setTopTabState call is never
     * skipped by its equality check.
     */
    private var currentTab = -1
    /**
     * Read from the intent. When true, showProductDetail shows the guide page over ll_share each
     * time the product is shown, because the guide is built with alwaysShow(true).
     */
    var showGuide=false
    /**
     * Height of rl_bar in pixels, measured after layout in initListener. The details and recommend
     * jumps subtract it so the section lands just under the bar. It stays 0 until that posted
     * block runs.
     */
    var scrollOffset = 0
    /**
     * Set in onViewReady to 340dp in pixels; on a screen with density 3 that is 1020, which makes
     * halfFixedSizePx 510.
     */
    var fixedSizePx = 0
    var halfFixedSizePx = 0
    /**
     * Page of recommendations to request next. It starts at 1, and onRecommendProductsLoaded
     * advances it only after a page that holds records.
     */
    var pageIndex:Int=1
    /**
     * A recommend page with at least this many records keeps load-more enabled; a shorter page is
     * treated as the last.
     */
    private var pageSize:Int=20
    /**
     * Every presenter receives this activity both as context and as its view, so each one reports
     * back through the matching override below.
     */
    private val productInfoPresenter: ProductDetailRequester = ProductDetailRequester(this,this)
    private val historyPresenter: HistoryPresenter = HistoryPresenter(this,this)
    private val buyPresenter: CvParamPresenter = CvParamPresenter(this,this)
    private val collectPresenter: FavoritePresenter = FavoritePresenter(this,this)
    private val unCollectPresenter: WithdrawFavoritePresenter = WithdrawFavoritePresenter(this,this)
    private val tradingTrendPresenter:ProductTradingTrendPresenter = ProductTradingTrendPresenter(this,this)
    val recommendPresenter:RecommendProductPresenter = RecommendProductPresenter(this,this)
    private val affiliateLinkPresenter:AffiliateLinkPresenter = AffiliateLinkPresenter(this,this)
    private val homeModelPresenter: HomeModelPresenter = HomeModelPresenter(this,this)
    /**
     * Supplies the current time string nowTime3, used both in the cv param request and in the
     * activity-banner time window check.
     */
    private val timeFormatUtil: XFormatTimeUtil = XFormatTimeUtil()
    /**
     * Base product link copied from the loaded product in showProductDetail; onCvParamGenerated
     * appends the query string to it.
     */
    private var promotionLink = ""
    /**
     * Empty until onCvParamGenerated builds it. generateAndOpenLink uses its emptiness to choose
     * between requesting a cv param and opening the link, so after the first success later buy
     * taps open at once.
     */
    private var affiliateLink = ""
    /**
     * Generated shop link cached by onAliExpressLinkGenerated and cleared in onRequestFailed when
     * generation fails, which makes the next tv_go_shop tap request it again.
     */
    private var promoLink = ""
    /**
     * Empty when the intent has no activityType extra. A non-empty value adds the _with_activity
     * analytics events and is passed on to the recommend adapter, the cv request and AEGoActivity.
     */
    private var activityType=""
    /**
     * Screen width in pixels, read in initListener; it scales the activity banner and sets how far
     * the trading ticker travels.
     */
    private var screenWidthPx =0
    /**
     * -1 when the intent has no productId extra; initListener closes the page for any value at or
     * below 0.
     */
    var productId = 0L
    /**
     * Gold task payload from the intent. Its integralReciprocal value starts the gold countdown,
     * and when that countdown ends the whole map becomes the supplement-sign request body.
     */
    private var goldReissueBean:JSONObject? =null
    /**
     * Null until showProductDetail stores the loaded product; the share, shop and price-range
     * checks read it.
     */
    private var productBean: ProductBean? =null

    /**
     * Only inflates the layout. Every findViewById call in the other methods relies on this layout
     * being set.
     */
    override fun initData() {
        setContentView(R.layout.activity_product)
    }

    override fun initListener() {
        // Registered before any early return and unregistered in onDestroy, so registration and
        // unregistration stay paired even when the page closes at once.
        EventBus.getDefault().register(this)
        returnToMain = intent.getBooleanExtra("activityNeedStartMain", false)
        productId = intent.getLongExtra("productId", -1L)
        // startActivity2 passes the JSONObject as a Serializable map, and it is rebuilt here. If
        // the cast or the copy fails, goldReissueBean stays null, and no gold countdown is started
        // in showProductDetail.
        val serializableExtra = intent.getSerializableExtra("goldReissueBean")
        var jsonObject: JSONObject? = null
        if (serializableExtra != null) {
            try {
                @Suppress("UNCHECKED_CAST")
                jsonObject = JSONObject(serializableExtra as Map<String, Any>)
            } catch (e: Exception) {
                DebugLog.logError("JSONHelp", "Serializable 转 JSONObject 失败")
            }
        }
        goldReissueBean = jsonObject
        activityType = intent.getStringExtra("activityType") ?: ""
        showGuide = intent.getBooleanExtra("showGuide", false)
        // A missing or non-positive id shows a toast and finishes the activity; the bar
        // measurement, coupon adapter, coupon popup and screen width below are then not set up.
        if (productId <= 0L) {
            showToast(getString(R.string.no_picture))
            finish()
            return
        }
        //顶部栏高度作为滑动偏移
        findViewById<ConstraintLayout>(R.id.rl_bar).post {
            scrollOffset = findViewById<ConstraintLayout>(R.id.rl_bar).height
        }
        // Created here because onViewReady sets its item click listener and showProductDetail
        // hands it to the coupon popup, so initListener has to run before both.
        brandCouponAdapter = CouponAdapter(this, 1)
        // The coupon list popup is anchored to iv_back, the same anchor the share popup and the
        // list-driven copy popup use.
        couponListPopup = CouponListPopup(this, this, findViewById<ImageView>(R.id.iv_back))
        // Read once; the banner and countdown sizes in onHomeModels and the ticker travel in
        // onTradingTrendResult are fractions of this width.
        screenWidthPx = resources.displayMetrics.widthPixels
    }

    override fun onViewReady() {
        // All these views share onSingleClick as their listener, and it tells them apart by
        // comparing the tapped view with each looked-up view.
        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_shopping).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_more).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_like).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_like_num).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_like_tx).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_product).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_details).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_recommend).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_cashback_grade).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_go_main).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_go_shop).setOnClickListener(this)
        findViewById<View>(R.id.view_go_top).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_more_coupon).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_share2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_collect2).setOnClickListener(this)

        // The four entries of the floating menu that iv_more toggles; each opens a screen from
        // onSingleClick.
        findViewById<TextView>(R.id.tv_float_more_1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_float_more_2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_float_more_3).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_float_more_4).setOnClickListener(this)
        // Pull-to-refresh is turned off; the layout only loads more at the bottom, and
        // finishLoadMore is called from onLoadingChanged whenever a request stops loading.
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableRefresh(false)
        //滑动刷新监听
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener(ActivityCallback(this))
        // The share popup reports hints through this listener, which passes them to the activity's
        // own showToast.
        shareH5Popup = SharePopup(this, this, findViewById<ImageView>(R.id.iv_back),object: SharePopup.OnShareListener {
            override fun showToast(hint: String) {
                this@ProductDetailsActivity.showToast(hint)
            }
        })
        //优惠券列表适配器
        brandCouponAdapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<CouponBean> {
            // Closes the coupon list before showing the copy popup for the tapped coupon, with its
            // end time formatted as day, month and year, so the two popups are not open together.
            override fun onItemClick(position: Int, data: CouponBean) {
                //关闭优惠券列表弹窗
                couponListPopup.dismissIfShowing()
                //显示优惠码
                copyPromotionCodePopup.showCopyInfo(1, findViewById<ImageView>(R.id.iv_back), data.promoCode,DateFormatter.formatDayMonthYear(this@ProductDetailsActivity,data.codeAvailabletimeEnd))
                EventLogger.instance.logEvent(this@ProductDetailsActivity, "product_detail_coupon", mapOf( "productId" to productId, "promoCode" to data.promoCode ))
            }
        } )

        // Dismissing the copy popup performs a click on ll_shopping, so closing the code popup
        // continues into the buy flow: the login screen for a logged-out user, otherwise the link
        // request or opening.
        copyPromotionCodePopup = CopyCodePopup(this, this,object :CopyCodePopup.DismissListener{
            override fun onDismiss() {
                findViewById<LinearLayout>(R.id.ll_shopping).performClick()
            }
        })

        // 340dp converted to pixels; on a density-3 screen this gives 1020, halved to 510 on the
        // next line.
        fixedSizePx = DensityUtil.dp2px(this, 340f)
        halfFixedSizePx = fixedSizePx / 2
        //监听滑动
        findViewById<NestedScrollView>(R.id.nesv).setOnScrollChangeListener(ActivityListener(this))
    }

    /**
     * The recommend list gets its decoration, layout manager and adapter before the first page is
     * requested, so the first loaded records already have an adapter to go into.
     */
    override fun onDataLoaded() {
        categoryAdapter = CommodityAdapter(this,1,activityType = activityType)
        // The trailing 2 matches the span count of the staggered grid set below.
        findViewById<RecyclerView>(R.id.rv_product_recommend).addItemDecoration(
            GridSpacingItemDecoration(
                DensityUtil.dp2px(this, 8f),
                DensityUtil.dp2px(this, 8f),
                0,
                categoryAdapter,
                false,
                2
            )
        )
        findViewById<RecyclerView>(R.id.rv_product_recommend).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_product_recommend).adapter = categoryAdapter

        //查询商品信息
        productInfoPresenter.loadProductDetail(productId)
        //修改浏览历史
        val historyMap = mutableMapOf<String, Any>("productId" to productId)
        // The history entry is posted straight through the API service with the presenter's
        // context. Nothing on screen depends on it: onHistoryAdded is empty and this request's
        // loading signal is among those onLoadingChanged ignores.
        ApiServiceFactory.getService(historyPresenter.context)
            .postAddHistory(historyMap)
            .compose(LifecycleBinder(historyPresenter.context))
            .subscribe(AddHistoryCallback(historyPresenter, historyPresenter.context))

        //推荐商品
        recommendPresenter.loadRecommendProducts(productId, pageIndex,"")
        // The ticker, star badge, gold countdown and activity banner start hidden and are shown
        // again only by the callbacks that fill them: onAnimationStart, showProductDetail, the
        // gold timer's onTick and onHomeModels.
        findViewById<TextView>(R.id.tv_transaction).visibility=View.GONE
        findViewById<RelativeLayout>(R.id.rl_star).visibility=View.GONE
        findViewById<ImageView>(R.id.iv_star).visibility=View.GONE
        findViewById<TextView>(R.id.tv_gold_time_down).visibility=View.GONE
        findViewById<View>(R.id.ll_cashback_upgrade).visibility=View.GONE
        findViewById<View>(R.id.ll_activity_upgrade).visibility=View.GONE
        findViewById<RelativeLayout>(R.id.rl_cashback_grade).visibility=View.GONE
        // Starting states: top bar in its plain form with the tabs hidden, details and recommend
        // showing only their headers until data arrives.
        setTopTabState(1)
        setDetailState(1)
        setRecommendState(1)
        // The loading view stays up until showProductDetail hides it.
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading( )

        /*************************************************打点*****************************************************/
        EventLogger.instance.logEvent(this,"product_detail_open",mapOf("productId" to productId))
        // The extra open event is sent only when the page was opened with an activity type.
        if(!TextUtils.isEmpty(activityType)){
            EventLogger.instance.logEvent(this,"product_detail_open_with_activity",mapOf("productId" to productId,"activityType" to activityType ))
        }
        /*************************************************打点*****************************************************/

    }

    /**
     * Any tap other than iv_more closes the floating menu first, so choosing another action also
     * dismisses the menu.
     */
    override fun onSingleClick(v: View) {
        if (v != findViewById<ImageView>(R.id.iv_more)){
            if(findViewById<LinearLayout>(R.id.ll_float_more).visibility==View.VISIBLE){
                findViewById<LinearLayout>(R.id.ll_float_more)?.visibility= View.GONE
            }
        }
        // Each branch compares the tapped view with a freshly looked-up view by identity; views
        // with no branch fall through to the empty else.
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }

            findViewById<ImageView>(R.id.iv_more) -> {
                // Toggles the floating menu; the check above leaves it alone for this view so the
                // toggle is not undone.
                findViewById<LinearLayout>(R.id.ll_float_more).visibility=if(findViewById<LinearLayout>(R.id.ll_float_more).visibility==View.VISIBLE)View.GONE else View.VISIBLE
            }

            // The three share buttons open the same sheet and differ only in the analytics event
            // name. Nothing opens until productBean is loaded.
            findViewById<ImageView>(R.id.iv_share), findViewById<LinearLayout>(R.id.ll_share),findViewById<LinearLayout>(R.id.ll_share2) -> {
                var eventName="product_detail_share_now"
                if(v==findViewById<LinearLayout>(R.id.ll_share)){
                    eventName="product_detail_share_now"
                }else if(v==findViewById<ImageView>(R.id.iv_share)){
                    eventName="product_detail_tr_share"
                }else if(v==findViewById<LinearLayout>(R.id.ll_share2)){
                    eventName="product_detail_center_share"
                }
                productBean?.let { shareH5Popup.showShareSheet(2, "","",0L,it,null,mapOf("productId" to productId),eventName) }
            }

            findViewById<LinearLayout>(R.id.ll_shopping) -> {
                // Without a stored token the login screen opens and the buy flow is not started;
                // the buy_now event is logged either way.
                var isLogin = true
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                    isLogin=false
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.putExtra("type", 0)
                    startActivity(intent)
                }
                if(isLogin){
                    generateAndOpenLink()
                }
                /*************************************************打点*****************************************************/
                EventLogger.instance.logEvent(this,"product_detail_buy_now",mapOf("productId" to productId))
                if(!TextUtils.isEmpty(activityType)){
                    EventLogger.instance.logEvent(this,"product_detail_buy_now_with_activity",mapOf("productId" to productId,"activityType" to activityType ))
                }
                /*************************************************打点*****************************************************/
            }

            // Opens the collect list; the analytics event is sent after the screen is started.
            findViewById<ImageView>(R.id.iv_like), findViewById<TextView>(R.id.tv_like_tx) -> {
                startActivity(Intent(this,
                    CollectActivity::class.java))
                /*************************************************打点*****************************************************/
                EventLogger.instance.logEvent(this,"product_detail_bt_like",mapOf("productId" to productId))
                /*************************************************打点*****************************************************/
            }

            // isCollection is true when the tap will add the product, because state 3 already
            // means collected.
            findViewById<LinearLayout>(R.id.ll_collect2) -> {
                /*************************************************打点*****************************************************/
                EventLogger.instance.logEvent(this,"product_detail_center_collection",mapOf("productId" to productId, "isCollection" to (favoriteState != 3)))
                /*************************************************打点*****************************************************/
                //判断是否登录
                var isLogin = true
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                    isLogin=false
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.putExtra("type", 0)
                    startActivity(intent)
                }
                if(isLogin){
                    //如果当前是已收藏拉取取消收藏
                    if (favoriteState == 3) {
                        // The icon and like count are not changed at tap time; showWithdrawResult
                        // changes them when the request answers.
                        val map = mutableMapOf<String, Any>("productId" to productId)
                        ApiServiceFactory.getService(unCollectPresenter.context)
                            .postWithdrawFavorite(map)
                            .compose(LifecycleBinder(unCollectPresenter.context))
                            .subscribe(WithdrawFavoriteCallback(unCollectPresenter, unCollectPresenter.context))
                    }else {
                        //如果当前未收藏拉取收藏
                        val map = mutableMapOf<String, Any>("productId" to productId)
                        // onFavoriteAdded switches the icon to state 3 and raises the count; the
                        // collection event here is logged only on the add path.
                        ApiServiceFactory.getService(collectPresenter.context)
                            .postAddFavorite(map)
                            .compose(LifecycleBinder(collectPresenter.context))
                            .subscribe(AddFavoriteCallback(collectPresenter, 0, collectPresenter.context))
                        /*************************************************打点*****************************************************/
                        EventLogger.instance.logEvent(this,"product_detail_collection",mapOf("productId" to productId))
                        /*************************************************打点*****************************************************/
                    }
                }
            }

            // Each tab jump first calls fling(0) on the scroll view and then scrolls to a fixed
            // position; this one goes to the top.
            findViewById<LinearLayout>(R.id.ll_product) -> {
                findViewById<NestedScrollView>(R.id.nesv).fling(0)
                findViewById<NestedScrollView>(R.id.nesv).scrollTo(0, 0)

            }

            // The target is view_line3's top minus the bar height. With view_line3 at 1800px and a
            // 150px bar the page scrolls to 1650, so the details header sits just under the bar.
            findViewById<LinearLayout>(R.id.ll_details) -> {
                findViewById<NestedScrollView>(R.id.nesv).fling(0)
                //滑到详情区域
                findViewById<NestedScrollView>(R.id.nesv).scrollTo(0, findViewById<View>(R.id.view_line3).top-scrollOffset)
            }

            // Same jump as for details but to view_line2, the top of the recommend section.
            findViewById<LinearLayout>(R.id.ll_recommend) -> {
                findViewById<NestedScrollView>(R.id.nesv).fling(0)
                //滑到推荐区域
                findViewById<NestedScrollView>(R.id.nesv).scrollTo(0, findViewById<View>(R.id.view_line2).top-scrollOffset)
            }

            // Logged-in users open the member page in ShowH5Activity with sharing disabled;
            // logged-out users get the login screen. The upgrade event is logged in both cases.
            findViewById<RelativeLayout>(R.id.rl_cashback_grade) -> {
                //判断是否登录
                var isLogin = true
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                    isLogin=false
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.putExtra("type", 0)
                    startActivity(intent)
                }
                if(isLogin){
                    // The path is joined to the H5 domain held by H5DomainHolder, and the same URL
                    // is passed as both link and shareLink.
                    val url = H5DomainHolder.getInstance().buildH5Url("/h5/member")
                    val intent = Intent(this, ShowH5Activity::class.java)
                    intent.putExtra("title", "")
                    intent.putExtra("link", url)
                    intent.putExtra("shareLink", url)
                    intent.putExtra("content", "")
                    intent.putExtra("canShare", false)
                    intent.putExtra("transferField", null as Serializable?)
                    intent.putExtra("activityNeedStartMain", false)
                    intent.putExtra("regionType", 0)
                    startActivity(intent)
                }

                /*************************************************打点*****************************************************/
                EventLogger.instance.logEvent(this,"product_detail_upgrade",mapOf("productId" to productId))
                /*************************************************打点*****************************************************/
            }
            // Closes this page and then goes to the home screen through goHome.
            findViewById<LinearLayout>(R.id.ll_go_main) -> {
                finish()
                goHome(this)
            }

            // The store event is logged on every tap, including the one that only requests the
            // link.
            findViewById<TextView>(R.id.tv_go_shop) -> {
                // The first tap requests a shop link, and onAliExpressLinkGenerated then opens it.
                // These reads need productBean to be loaded already.
                if (TextUtils.isEmpty(promoLink)){
                    affiliateLinkPresenter.generateAliExpressLink(1,productBean!!.shopId,productBean!!.shopUrl)
                }else{
                    //直接跳速卖通
                    val intent = Intent(this, AEGoActivity::class.java)
                    // Uses the same extras that onAliExpressLinkGenerated puts in, so the first
                    // tap and later taps open the same screen with the same data.
                    intent.putExtra("promoLink", promoLink)
                    intent.putExtra("transferField", null as Serializable?)
                    intent.putExtra("promotionFlag", productBean!!.promotionFlag)
                    intent.putExtra("promotionType", productBean!!.promotionType)
                    intent.putExtra("shopId", 0L)
                    intent.putExtra("needGenerateLink", false)
                    intent.putExtra("activityNeedStartMain", false)
                    intent.putExtra("activityType", activityType)
                    startActivity(intent)
                }
                /*************************************************打点*****************************************************/
                EventLogger.instance.logEvent(this,"product_detail_store",mapOf("productId" to productId,"storeId" to productBean!!.shopId))
                /*************************************************打点*****************************************************/
            }

            // Jumps straight to the top; unlike the tab jumps it does not call fling(0) first.
            findViewById<View>(R.id.view_go_top) -> {
                findViewById<NestedScrollView>(R.id.nesv).scrollTo(0, 0)
            }

            // rl_more_coupon is only visible when the product has two or more coupons, and the
            // popup was filled with them in showProductDetail.
            findViewById<RelativeLayout>(R.id.rl_more_coupon) -> {
                couponListPopup.show()
            }

            // Opens the message screen from the floating menu and logs the menu event.
            findViewById<TextView>(R.id.tv_float_more_1) -> {
                startActivity(Intent(this,
                    MsgActivity::class.java))
                /*************************************************打点*****************************************************/
                EventLogger.instance.logEvent(this,"product_detail_tr_msg",mapOf("productId" to productId))
                /*************************************************打点*****************************************************/
            }

            // Opens the order list with an empty transferField extra.
            findViewById<TextView>(R.id.tv_float_more_2) -> {
                val intent = Intent(this,
                    OrderActivity::class.java)
                intent.putExtra("transferField",null as Serializable?)
                startActivity(intent)
                /*************************************************打点*****************************************************/
                EventLogger.instance.logEvent(this,"product_detail_tr_order",mapOf("productId" to productId))

            }

            // Opens the browsing history list from the floating menu.
            findViewById<TextView>(R.id.tv_float_more_3) -> {
                startActivity(Intent(this,
                    BrowsingHistoryActivity::class.java))
                /*************************************************打点*****************************************************/
                EventLogger.instance.logEvent(this,"product_detail_tr_history",mapOf("productId" to productId))
                /*************************************************打点*****************************************************/
            }

            // Opens the feedback screen from the floating menu.
            findViewById<TextView>(R.id.tv_float_more_4) -> {
                startActivity(Intent(this,
                    FeedbackActivity::class.java))
                /*************************************************打点*****************************************************/
                EventLogger.instance.logEvent(this,"product_detail_tr_proposal",mapOf("productId" to productId))
                /*************************************************打点*****************************************************/
            }

            else -> {}
        }
    }

    /**
     * 跳转到速卖通
     */
    fun generateAndOpenLink() {
        //直接跳速卖通
        if (TextUtils.isEmpty(affiliateLink)){
            // With no affiliate link yet, a cv param is requested first. onCvParamGenerated builds
            // affiliateLink and calls this method again, which then opens the link.
            val params = AppRuntimeCache.getInstance().getRequestParameter(this)
            //商品id查询追踪码
            buyPresenter.generateCvParam(0,
                -1L,
                params.currency,params.lang,productId,
                2,timeFormatUtil.nowTime3
                ,"",transferData
                ,productBean?.promotionFlag,
                productBean?.promotionType,
                activityType)
        }else{
            // Reached on the second pass, once onCvParamGenerated has built affiliateLink.
            DebugLog.logInfo(logTag,"速卖通H5 link:"+affiliateLink)
            // When the app named by PACKAGE_ALIEXPRESS is installed, openAliExpressLink is tried
            // first and the browser is used if it returns false; without the app the browser opens
            // directly.
            if(isPackageInstalled(this,PACKAGE_ALIEXPRESS)){
                if(!openAliExpressLink(this,affiliateLink)){
                    openInBrowser(this,affiliateLink)
                }
            }else{
                openInBrowser(this,affiliateLink)
            }
            // Reported after the link is opened, whichever way it was opened.
            PushHelper.reportPushData(this,transferData,7)
        }
    }

    /**
     * An empty link falls back to the buy flow, which either requests a cv param or opens
     * affiliateLink, so the shop tap still leads somewhere.
     */
    override fun onAliExpressLinkGenerated(link: String) {
        if (TextUtils.isEmpty(link)) {
            generateAndOpenLink()
            return
        }
        // Cached so later taps on tv_go_shop open AEGoActivity directly. onRequestFailed clears it
        // when generation fails.
        promoLink = link
        // Reads productBean without a null check, so the product must have loaded before a shop
        // link is requested.
        val promotionType = productBean!!.promotionType
        val promotionFlag = productBean!!.promotionFlag
        //直接跳速卖通
        val intent = Intent(this, AEGoActivity::class.java)
        intent.putExtra("promoLink", promoLink)
        intent.putExtra("transferField", null as Serializable?)
        intent.putExtra("promotionFlag", promotionFlag)
        intent.putExtra("promotionType", promotionType)
        intent.putExtra("shopId", 0L)
        intent.putExtra("needGenerateLink", false)
        intent.putExtra("activityNeedStartMain", false)
        intent.putExtra("activityType", activityType)
        startActivity(intent)
    }

    /**
     * Fills the whole page from the loaded product and starts the requests and timers that depend
     * on it; the page stays on its loading view until this runs.
     */
    override fun showProductDetail(product: ProductBean) {
        product ?: run {
            showToast(getString(R.string.commodity_offline))
            finish()
            return
        }
        // Hides the loading view first, before the fields below are filled in.
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide( )
        productBean=product
        promotionLink = product.promotionLink
        // Home modules are fetched only now because onHomeModels compares each banner's price
        // range with productBean's USD sale price.
        homeModelPresenter.getHomeModels(22, 1, 10)
        val images= mutableListOf<String>()
        //注:轮播图是用productSmallImageUrls字段进行
        if(!TextUtils.isEmpty(product.productSmallImageUrls)){
            val imageUrlArray = product.productSmallImageUrls.split(",")
            if(imageUrlArray.isNotEmpty()){
                imageUrlArray.forEach {
                    if (it.contains("http")){
                        images.add(it)
                    }else{
                        images.add("http://$it")
                    }
                }
            }
        }
        // With no usable small images the main image alone is used, so the banner and the detail
        // block always have at least one entry.
        if(images.isEmpty()){
            images.add(product.productMainImageUrl)
        }

        if(images.isNotEmpty()){

            // The first image becomes the collapsed detail preview, the whole list feeds
            // rv_product_details, and setDetailState(2) shows the tap-to-expand block.
            Glide.with(this)
                .load(getImageUrl(images[0],this))
                .placeholder(R.drawable.iv_default_img)
                .error(R.drawable.iv_default_img)
                .into(findViewById<ImageView>(R.id.iv_product_details))
            findViewById<RecyclerView>(R.id.rv_product_details).layoutManager= LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_product_details).adapter =ProductImageAdapter(this)
                .apply { this.items=images }
            setDetailState(2)
        }
        // The video is added after the detail list is set up, making it the first banner page;
        // three images plus a video give an indicator of 1 out of 4.
        if (!TextUtils.isEmpty(product.productVideoUrl)){
            images.add(0,product.productVideoUrl)
        }
        // The counter starts at 1 for the first banner page; the total is the list size including
        // any video.
        findViewById<TextView>(R.id.tv_indicator_song).text="1"
        findViewById<TextView>(R.id.tv_indicator_mother).text="${images.size}"

        //商品轮播图
        findViewById<Banner<String, ProductBannerAdapter>>(R.id.banner).setAdapter(ProductBannerAdapter(this,if(TextUtils.isEmpty(product.productVideoUrl)) ""
        else product.productVideoUrl,images))
        findViewById<Banner<String, ProductBannerAdapter>>(R.id.banner).addOnPageChangeListener(BannerPageChangeListener(this, product))

        //当前币种信息
        val currency = AppRuntimeCache.getInstance().getCurrency(this)
        //商品商品信息
        val shareCashback=product.sharePurchaseTotalCommissionFormat
        // The display strings come from the product's pre-formatted fields; only the currency
        // symbol is added here.
        val cashback=product.totalCommissionFormat
        val originalPrice=product.originalPriceFormat
        val sellPrice=product.appSalePriceFormat

        //商品现价或原价
        findViewById<TextView>(R.id.tv_sell_unit).text=currency.currencySymbol
        // A sale price above 0 is shown as the current price; otherwise the original price is
        // shown and nothing is struck through.
        if(product.targetAppSalePrice>0){
            //有折扣使用折扣价
            findViewById<TextView>(R.id.tv_sell).text=sellPrice
            // The original price is struck through only when it is higher than the sale price.
            if(product.targetOriginalPrice>product.targetAppSalePrice){
                findViewById<TextView>(R.id.tv_original_price).text=currency.currencySymbol+originalPrice
                findViewById<TextView>(R.id.tv_original_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

                findViewById<TextView>(R.id.tv_original_percentage).text=
                    try{
                        // For an original of 50.0 and a sale of 35.0 this is 15/50*100 = 30, shown
                        // as "-30%"; a result of 0 or less leaves the label blank, and an
                        // exception also leaves it blank.
                        val percent=((product.targetOriginalPrice-product.targetAppSalePrice)/product.targetOriginalPrice*100).toInt()
                        if(percent<=0) "" else "-$percent%"
                    }catch (e:java.lang.Exception){
                        ""
                    }
            }else{
                findViewById<TextView>(R.id.tv_original_price).text=""
            }
        }else{
            findViewById<TextView>(R.id.tv_sell).text=originalPrice
            findViewById<TextView>(R.id.tv_original_price).text=""
        }

        //返现
        findViewById<TextView>(R.id.tv_cashback_now).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // tv_cashback_now is drawn struck through next to the maximum cashback figure.
        findViewById<TextView>(R.id.tv_cashback_now).text=currency.currencySymbol+cashback
        findViewById<TextView>(R.id.tv_cashback_max).text=currency.currencySymbol+product.maxCommissionFormat
        // Users whose vipId is 4 do not see the upgrade label; everyone else does.
        findViewById<TextView>(R.id.tv_upgrade).visibility =if(AppRuntimeCache.getInstance().getUserInfo(this).vipId==4) View.GONE else View.VISIBLE
        //商品名
        findViewById<TextView>(R.id.tv_title).text=product.productTitle

        //优惠券信息
        if(product.coupouList.isNullOrEmpty()){
            // With no coupons both the inline coupon card and the more-coupons row are hidden.
            findViewById<LinearLayout>(R.id.ll_cooupon).visibility=View.GONE
            findViewById<RelativeLayout>(R.id.rl_more_coupon).visibility=View.GONE
        }else {
            // The card always shows the first coupon; the more-coupons row and the popup list are
            // added only when there are at least two.
            findViewById<LinearLayout>(R.id.ll_cooupon).visibility=View.VISIBLE
            // The popup is filled here, before any tap on rl_more_coupon, so it already holds the
            // whole list when shown.
            if(product.coupouList.size>=2){
                findViewById<RelativeLayout>(R.id.rl_more_coupon).visibility=View.VISIBLE
                couponListPopup.showCoupons(product.coupouList,brandCouponAdapter)
            }else{
                findViewById<RelativeLayout>(R.id.rl_more_coupon).visibility=View.GONE

            }
            //初始化第一个优惠券信息
            val couponBean = product.coupouList[0]
            // codeType chooses the amount format: 1 shows a fixed amount with the currency symbol,
            // such as "$5.00", 2 shows a percentage, such as "10%", and any other type hides the
            // card.
            val codeType = couponBean.codeType
            when (codeType) {
                1 -> {
                    //优惠金额
                    findViewById<TextView>(R.id.tv_coupon_nub).text = currency.currencySymbol+couponBean.codeAmountFormat
                }
                2 -> {
                    //优惠折扣
                    findViewById<TextView>(R.id.tv_coupon_nub).text =  "${couponBean.codeAmount}%"
                }
                else -> {
                    findViewById<LinearLayout>(R.id.ll_cooupon).visibility = View.GONE
                }
            }
            //优惠码
            findViewById<TextView>(R.id.tv_code).text = getString(R.string.you_hui_ma) + couponBean.promoCode
            //适用于
            findViewById<TextView>(R.id.tv_coupon_to_use).text = couponBean.codeValue
            //失效时间
            val time=DateFormatter.formatTimeOrDate(this,couponBean.codeAvailabletimeEnd)
            // The end time is formatted once and reused as the validity text in the copy popup
            // below.
            findViewById<TextView>(R.id.tv_coupon_time).text = getString(R.string.valid_until)+" "+time
            //优惠券点击事件
            findViewById<LinearLayout>(R.id.ll_cooupon).click {
                //判断是否登录
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))){
                    // A logged-out tap goes to login instead of showing the code; the coupon event
                    // is logged in both cases.
                    LoginActivity.start(this, 0)
                }else{
                    copyPromotionCodePopup.showCopyInfo(0, findViewById<LinearLayout>(R.id.ll_cooupon), couponBean.promoCode,time)
                }
                EventLogger.instance.logEvent(this, "product_detail_coupon", mapOf( "productId" to productId, "promoCode" to couponBean.promoCode ))
            }
        }

        //分享的现金回扣
        findViewById<TextView>(R.id.tv_share_cashback).text=getString(R.string.produ_share).plus(" ").plus(currency.currencySymbol+shareCashback)
        //下单现金回扣
        findViewById<TextView>(R.id.tv_shopping_cashback).text=getString(R.string.produ_cashback_buy).plus(" ").plus(currency.currencySymbol+cashback)

        //喜欢数量
        findViewById<TextView>(R.id.tv_like_num).text=if(product.favoriteNum>9999)"9999+"
        else product.favoriteNum.toString()

        favoriteState=if(product.favoriteFlag==1){3}else{2}
        // Both values of the mapping make the bottom bar visible; they differ only in the collect
        // icon.
        setBottomBarState(favoriteState)
        //评分
        if(product.evaluateRate<=0){
            // A rate of 0 or less hides the score number, the stars and their separator together.
            findViewById<TextView>(R.id.tv_sales_num).visibility=View.GONE
            findViewById<RatingBar>(R.id.rb_score).visibility=View.GONE
            findViewById<View>(R.id.view_score_separate).visibility=View.GONE
        }else{
            findViewById<TextView>(R.id.tv_sales_num).visibility=View.VISIBLE
            findViewById<RatingBar>(R.id.rb_score).visibility=View.VISIBLE
            findViewById<View>(R.id.view_score_separate).visibility=View.VISIBLE

            // Stays 0.0 if the conversion throws, so the stars then show empty.
            var evaluateRate = 0.0
            try {
                // The rate is divided by 20 and cut to one decimal: 97.0 gives 4.85, rounded down
                // to 4.8, and the same value drives the text and the rating bar.
                val bigDecimal = BigDecimal.valueOf(product.evaluateRate/20)
                evaluateRate = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN).toDouble()
            } catch (e: java.lang.Exception) {
            }
            findViewById<TextView>(R.id.tv_sales_num).text= evaluateRate.toString()
            findViewById<RatingBar>(R.id.rb_score).rating=evaluateRate.toFloat()
        }
        // Sales count followed by the localised "sold" word.
        findViewById<TextView>(R.id.tv_sales).text="${product.lastestVolume} ${getString(R.string.sold)}" //sold 已售
        // A starFlag of 0 hides the star badge; any other value shows it and makes it open the
        // star popup.
        if(product.starFlag==0){
            findViewById<RelativeLayout>(R.id.rl_star).visibility=View.GONE
            findViewById<ImageView>(R.id.iv_star).visibility=View.GONE
        }else{
            findViewById<RelativeLayout>(R.id.rl_star).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_star).visibility=View.VISIBLE
            // The popup is created on the first tap and reused afterwards.
            findViewById<RelativeLayout>(R.id.rl_star).click {
                if(starPopup==null){
                    starPopup= StarDetailsPop(this, this, findViewById<RelativeLayout>(R.id.rl_star))
                }
                starPopup!!.showPop()
                /*************************************************打点*****************************************************/
                EventLogger.instance.logEvent(this,"product_detail_star",mapOf("productId" to productId))
                /*************************************************打点*****************************************************/
            }
        }
        // integralReciprocal is read as a count of seconds: a value of 30 starts a 30000 ms timer.
        // Without the key, or without goldReissueBean, no gold countdown starts.
        goldReissueBean?.let { bean ->
            bean["integralReciprocal"]?.let {
                goldCountdown = GoldSignCountdownTimer(1000L * it.toString().toInt())
                goldCountdown!!.start()
            }
        }
        //构建交易动态弹幕
        val trendMap = mutableMapOf<String, Any>("productId" to productId)
        // productId is sent as a query parameter appended to the path; the result goes to
        // onTradingTrendResult and this request's loading signal is ignored.
        ApiServiceFactory.getService(tradingTrendPresenter.context)
            .getTradingDynamics(CommonUtils.appendQueryParams(tradingTrendPresenter.context, "productInfo/getProductTradingTrend", trendMap))
            .compose(LifecycleBinder(tradingTrendPresenter.context))
            .subscribe(ProductTradingTrendCallback(tradingTrendPresenter, tradingTrendPresenter.context))
        if (showGuide){
               // Highlights ll_share with a rounded rectangle whose corner radius is 50dp in
               // pixels, using the guide_product_shop_tip layout.
               NewbieGuide.with(this)
                .setLabel("1")
                   .addGuidePage(GuidePage.newInstance().addHighLightWithOptions(
                       findViewById<LinearLayout>(R.id.ll_share),
                       HighLight.Shape.ROUND_RECTANGLE,
                       AppRuntimeCache.getInstance().getPixelsForDp(this, 50f),0,
                       HighlightOptions.Builder().build()
                   )
                       .setLayoutRes(R.layout.guide_product_shop_tip)
                   )
                .alwaysShow(true)
                .show()
        }
    }

    /**
     * Builds one line per trading entry and cycles them across the screen with
     * transactionAnimator, one pass per line.
     */
    override fun onTradingTrendResult(data: List<TradingDynamicsBean?>?) {
        // Hidden first so the ticker stays hidden when there is no data or every entry is null.
        findViewById<TextView>(R.id.tv_transaction).visibility=View.GONE
        data ?: return
        if(data.isNullOrEmpty())return
        // Null entries are skipped, so the list can end up shorter than the data or empty.
        val transactionTexts = mutableListOf<String>()
        data.forEach {
            it ?: return@forEach
            transactionTexts.add("${it.user} ${getString(R.string.joined_the_conversation)} ${it.minute} ${getString(R.string.mins_ago)}")
        }
        if(transactionTexts.size<=0)return

        // Entry 0 is put on the view before the first run, so the index starts at 1 (0 when it is the
        // only one). Each end sets the text to the current index and then advances, wrapping to 0.
        // With three entries the later runs show 1, 2, 0, 1 and so on.
        var nextIndex = if (transactionTexts.size > 1) 1 else 0
        // The value runs from screenWidthPx+100 down to -(screenWidthPx+100)-100: on a 1080px
        // screen that is 1180 to -1280, so the text starts past the right edge and leaves past the
        // left.
        val screenWidth = screenWidthPx+100f
        // Each pass takes 12 seconds and is not repeated by the animator itself; onAnimationEnd
        // restarts it so the text can change between passes.
        transactionAnimator.duration = 12000
        transactionAnimator.repeatCount = 0
        // Listeners are added to the shared animator on each call; onPause removes them all when
        // the ticker is running.
        transactionAnimator.addUpdateListener(TransactionAnimationListener(this))
        transactionAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator) {
                // Sets the next line before restarting, so every pass after the first shows a new
                // entry.
                findViewById<TextView>(R.id.tv_transaction).text=  transactionTexts[nextIndex]
                if (nextIndex < transactionTexts.size - 1) {
                    nextIndex++
                } else {
                    nextIndex = 0
                }
                // The values are set again before each restart with the same start and end as the
                // first run.
                transactionAnimator.setValues(
                    PropertyValuesHolder.ofFloat(
                        "", screenWidth,
                        -screenWidth - 100
                    )
                )
                transactionAnimator.start()
            }
            // The ticker becomes visible only once a pass starts, after being hidden at the top of
            // this method.
            override fun onAnimationStart(animator: Animator) {
                findViewById<TextView>(R.id.tv_transaction).visibility=View.VISIBLE
            }
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        // The first line is set before the first pass, which is why the index used by
        // onAnimationEnd starts past it.
        findViewById<TextView>(R.id.tv_transaction).text= transactionTexts[0]
        findViewById<TextView>(R.id.tv_transaction).translationX = -1200f
        transactionAnimator.setValues(
            PropertyValuesHolder.ofFloat(
                "", screenWidth, -screenWidth - 100
            )
        )
        // Starts the first pass; later passes are started from onAnimationEnd.
        transactionAnimator.start()
    }

    /**
     * Appends one page of recommendations; an empty or missing page changes nothing, so pageIndex
     * does not advance.
     */
    override fun onRecommendProductsLoaded(allCommodityBean: AllCommodityBean) {
        allCommodityBean ?: return
        if (allCommodityBean.records.isNullOrEmpty())return

        setRecommendState(2)
        // A full page of 20 keeps load-more and auto load-more on; a page of 12 turns both off, so
        // scrolling to the end asks for nothing more.
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(allCommodityBean.records.size >= pageSize)
        if(allCommodityBean.records.size >= pageSize){
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableAutoLoadMore(true)
        }else{
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableAutoLoadMore(false)
        }
        // Records are appended, so each page adds to the earlier ones.
        categoryAdapter.addAll(allCommodityBean.records)
        // Advanced only after a non-empty page, so the next load-more asks for the following page.
        pageIndex++
    }

    /**
     * Looks for a module with showType 24 whose content fits this product's price and the current
     * time, and shows it as the activity banner with an optional countdown.
     */
    override fun onHomeModels(
        records: MutableList<HomeBean>?,
        type: Int,
        success: Boolean
    ) {
        //构建活动轮播
        if(!records.isNullOrEmpty()) {
            // Becomes false after the first fitting item; the outer loop then stops, while the
            // inner loop still visits the rest of that module's items and each later fit sets the
            // banner again.
            var shouldGone =true
            for (homeBean in records) {
                if(!shouldGone)break
                // Modules without homeModelVo, with another showType, or without contentData are
                // skipped.
                homeBean.homeModelVo ?: continue
                if (homeBean.homeModelVo.showType != 24) continue
                val dataList = homeBean.homeModelVo.contentData ?: continue
                for (content in dataList) {
                    val imgUrl = content.img
                    val minPrice = content.activity_price_min
                    val maxPrice = content.activity_price_max
                    val startTime = content.show_start_time
                    val endTime = content.show_end_time
                    val gotoLink = content.goto_link
                    val proPrice = productBean?.appUSDSalePrice ?: 0.0
                    // This local productId comes from productBean, not from the field, and is 0
                    // until the product has loaded, which fails the check below.
                    val productId = productBean?.productId ?: 0L
                    // One current time is taken per content item and compared with both the start
                    // and the end time.
                    val currentTime = timeFormatUtil.nowTime3
                    // A banner is used only when the start difference is at most 0 and the end
                    // difference is at least 0.
                    val startDifferSeconds = timeFormatUtil.getTimeDifferenceSecond(
                        currentTime, startTime
                    )
                    val endDifferSeconds = timeFormatUtil.getTimeDifferenceSecond(
                        currentTime, endTime
                    )
                    //是否符合显示
                    if (!(!TextUtils.isEmpty(imgUrl) && proPrice > 0 && productId > 0 &&
                        !TextUtils.isEmpty(gotoLink) && minPrice <= proPrice && proPrice <= maxPrice && startDifferSeconds <= 0 && endDifferSeconds >= 0)
                    ) {
                        // An item fits only with an image, a goto link, a loaded product with a
                        // positive price inside the range, and the current time inside the window.
                        // A product at 12.5 USD fits a range from 10 to 20 and fails one from 15
                        // to 30.
                        continue
                    }

                    //显示数据
                    val imgWidth = (screenWidthPx * 0.146666).toInt()
                    // The layout params are read, changed and assigned back so the new height is
                    // applied.
                    findViewById<View>(R.id.ll_activity_upgrade).layoutParams =
                        findViewById<View>(R.id.ll_activity_upgrade).layoutParams.apply {
                            this.height=imgWidth
                        }
                    //显示活动图
                    Glide.with(this)
                        .load(imgUrl)
                        .into(findViewById<ImageView>(R.id.iv_bg_activity))
                    // Shown once an item fits; onDataLoaded had hidden it.
                    findViewById<View>(R.id.ll_activity_upgrade).visibility=View.VISIBLE
                    // An is_countdown_show of 1 shows the countdown; any other value hides it.
                    if (content.is_countdown_show == 1) {
                        if (endDifferSeconds >= 0) {
                            // Any earlier timer is cancelled before it is replaced, so two timers
                            // never write to the same countdown views.
                            activityCountdown?.cancel()
                            // Seconds to the end become milliseconds: 3600 seconds left gives a
                            // 3600000 ms timer.
                            activityCountdown = ActivityCountdownTimer((endDifferSeconds * 1000).toLong())
                        }
                        if (activityCountdown == null) {
                            findViewById<LinearLayout>(R.id.ll_countdown).visibility = View.GONE
                        } else {
                            // The countdown sits 25.6% of the screen width from the left: 276px on
                            // a 1080px screen.
                            val leftMarge = (screenWidthPx * 0.256).toInt()
                            (findViewById<LinearLayout>(R.id.ll_countdown).layoutParams as ConstraintLayout.LayoutParams).setMargins(
                                leftMarge,
                                0,
                                0,
                                0
                            )
                            // Assigning the params back to the view applies the changed margin,
                            // since setLayoutParams requests a new layout.
                            findViewById<LinearLayout>(R.id.ll_countdown).layoutParams =
                                findViewById<LinearLayout>(R.id.ll_countdown).layoutParams

                            findViewById<LinearLayout>(R.id.ll_countdown).visibility = View.VISIBLE
                            activityCountdown!!.start()
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_countdown).visibility = View.GONE
                    }


                    //点击事件
                    findViewById<View>(R.id.ll_activity_upgrade).click {
                        //打开H5活动
                        val goToUrl= "${gotoLink}${productId}"
                        ShowH5Activity.startShowH5(this,"",goToUrl,goToUrl,"",false)
                        /************************打点*********************************/
                        EventLogger.instance.logEvent(this, "product_detail_pic_activity", mapOf("vS1" to gotoLink))
                    }
                    // Marks that a banner was shown, which ends the outer loop after this module.
                    shouldGone=false
                }
            }
        }
        //如果无可用的活动图
        if(findViewById<View>(R.id.ll_activity_upgrade).visibility!=View.VISIBLE){
        }
    }

    override fun onCvParamGenerated(op: Int, cvParam: Long) {
        // A null or negative cvParam means the product can no longer be bought. The page shows a
        // notice and closes.
        if(cvParam==null||cvParam<0){
            showToast(getString(R.string.notice_product_off_shall))
            finish()
            return
        }
        // Built as promotionLink?af=<userId>&dp=1&cv=<cvParam>. For example, with user 55 and
        // cvParam 9 this appends "?af=55&dp=1&cv=9". promotionLink is expected to carry no query
        // string of its own.
        affiliateLink=promotionLink+"?af=${AppRuntimeCache.getInstance().getUserInfo(this).userId}&dp=1&cv="+cvParam
        //直接跳速卖通
        generateAndOpenLink()

    }

    /**
     * Nothing on this page changes after the history entry is stored.
     */
    override fun onHistoryAdded(url: String) {}

    /**
     * Whatever status arrives, the base check runs with ACTIVITY_NEED_USER_INFO.
     */
    override fun checkLoginState(status: Int) {
        super.checkLoginState(ACTIVITY_NEED_USER_INFO)
    }

    /**
     * Called after a withdraw request answers: switches the icon to plain and lowers the shown
     * like count.
     */
    override fun showWithdrawResult(apiType: String) {
        // Posts the product id under tag 7500 to EventBus subscribers.
        EventBus.getDefault().post(IntObjectTag3(7500,productId))
        // State 2 makes the next ll_collect2 tap send an add request.
        favoriteState=2
        setBottomBarState(favoriteState)
        productBean?.let {
            // favoriteNum, as loaded, counts this user only when favoriteFlag is 1.
            val favoriteNum = if (it.favoriteFlag == 1) it.favoriteNum - 1 else it.favoriteNum
            // Loaded as 10 with favoriteFlag 1 this shows 9; loaded as 10 with flag 0 it stays 10.
            // Counts above 9999 show as "9999+".
            findViewById<TextView>(R.id.tv_like_num).text=if(favoriteNum>9999)"9999+"
            else favoriteNum.toString()
        }
    }

    /**
     * Called after an add request answers: switches the icon to selected and raises the shown like
     * count.
     */
    override fun onFavoriteAdded(s: Int, response: String) {
        favoriteState=3
        setBottomBarState(favoriteState)
        productBean?.let {
            // Both handlers start from the loaded count, not the shown one, so add and withdraw
            // repeated any number of times move between the same two numbers: loaded as 10 with
            // flag 0, add shows 11 and withdraw shows 10 again.
            val favoriteNum = if (it.favoriteFlag == 1) it.favoriteNum else it.favoriteNum + 1
            findViewById<TextView>(R.id.tv_like_num).text=if(favoriteNum>9999)"9999+"
            else favoriteNum.toString()
        }
    }

    /**
     * Sets the top bar for a tab state: 1 is the plain bar with the tabs hidden, 2 highlights the
     * product tab, 3 details and 4 recommend; states 3 and 4 also show the go-top button and log
     * an analytics event.
     */
    fun setTopTabState(tabState:Int){
        //初始化大状态防止页面重复加载
        if(currentTab==tabState)return
        //初始化tab选项 结果只能被选中一种
        findViewById<TextView>(R.id.tv_top_product).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        // Every tab is reset to normal type and a hidden indicator first, so only the branch below
        // marks one tab as selected.
        findViewById<View>(R.id.view_indicator_product).visibility=View.INVISIBLE
        findViewById<TextView>(R.id.tv_top_details).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        findViewById<View>(R.id.view_indicator_details).visibility=View.INVISIBLE
        findViewById<TextView>(R.id.tv_top_recommend).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        findViewById<View>(R.id.view_indicator_recommend).visibility=View.INVISIBLE
        //初始化tab顶部不可见
        when (tabState) {
            // State 1 hides the tabs and go-top and uses the normal icons for back, share and
            // more.
            1 -> {
                //所有顶部icon不可见
                findViewById<LinearLayout>(R.id.ll_details).visibility=View.GONE
                findViewById<LinearLayout>(R.id.ll_product).visibility=View.GONE
                findViewById<LinearLayout>(R.id.ll_recommend).visibility=View.GONE
                findViewById<View>(R.id.view_go_top).visibility=View.GONE
                //初始化返回 分享按钮 图标
                findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_return_normal)
                findViewById<ImageView>(R.id.iv_share).setImageResource(R.mipmap.ic_share_normal)
                findViewById<ImageView>(R.id.iv_more).setImageResource(R.mipmap.ic_more_normal)
            }
            // The selected icon set is used for back, share and more in states 2 to 4.
            2 -> {
                findViewById<LinearLayout>(R.id.ll_details).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_product).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_recommend).visibility=View.VISIBLE
                findViewById<View>(R.id.view_go_top).visibility=View.GONE
                //初始化顶部tab
                findViewById<TextView>(R.id.tv_top_product).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<View>(R.id.view_indicator_product).visibility=View.VISIBLE
                //初始化返回 分享按钮 图标
                findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_return_select)
                findViewById<ImageView>(R.id.iv_share).setImageResource(R.mipmap.ic_share_select)
                findViewById<ImageView>(R.id.iv_more).setImageResource(R.mipmap.ic_more_select)
            }
            // The details event is sent only when the state changes to 3, because a repeated call
            // with the same state returns early.
            3 -> {
                findViewById<LinearLayout>(R.id.ll_details).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_product).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_recommend).visibility=View.VISIBLE
                findViewById<View>(R.id.view_go_top).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv_top_details).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<View>(R.id.view_indicator_details).visibility=View.VISIBLE
                //初始化返回 分享按钮 图标
                findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_return_select)
                findViewById<ImageView>(R.id.iv_share).setImageResource(R.mipmap.ic_share_select)
                findViewById<ImageView>(R.id.iv_more).setImageResource(R.mipmap.ic_more_select)
                /*************************************************打点*****************************************************/
                EventLogger.instance.logEvent(this,"product_detail_detail",mapOf("productId" to productId))
                /*************************************************打点*****************************************************/
                    }
            // The recommend event is likewise sent only when the state changes to 4.
            4 -> {
                findViewById<LinearLayout>(R.id.ll_details).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_product).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_recommend).visibility=View.VISIBLE
                findViewById<View>(R.id.view_go_top).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv_top_recommend).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<View>(R.id.view_indicator_recommend).visibility=View.VISIBLE
                //初始化返回 分享按钮 图标
                findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_return_select)
                findViewById<ImageView>(R.id.iv_share).setImageResource(R.mipmap.ic_share_select)
                findViewById<ImageView>(R.id.iv_more).setImageResource(R.mipmap.ic_more_select)
                /*************************************************打点*****************************************************/
                EventLogger.instance.logEvent(this,"product_detail_more",mapOf("productId" to productId))
                /*************************************************打点*****************************************************/
                }
        }
        // Stored last so the early return at the top skips repeated calls with the same state.
        currentTab=tabState
    }

    /**
     * 1 hides the bottom bar; 2 and 3 show it with the plain or the selected collect icon,
     * matching favoriteState.
     */
    fun setBottomBarState(tabState:Int){
        when (tabState) {
            1 -> {
                findViewById<RelativeLayout>(R.id.rl_bottom).visibility=View.GONE
            }
            2 -> {
                findViewById<RelativeLayout>(R.id.rl_bottom).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.iv_collect2).setImageResource(R.mipmap.product_detail_b_icon_collect)

            }
            3 -> {
                findViewById<RelativeLayout>(R.id.rl_bottom).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.iv_collect2).setImageResource(R.mipmap.product_detail_b_icon_collect_select)

            }
        }
    }

    /**
     * 1 shows only the details header, 2 the collapsed preview that expands on tap, and 3 the full
     * image list.
     */
    fun setDetailState(tabState:Int){
        when (tabState) {
            1 -> {
                findViewById<View>(R.id.view_line).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv2).visibility=View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_product_details).visibility=View.GONE
                findViewById<RelativeLayout>(R.id.rl_product_details).visibility=View.GONE
                findViewById<Barrier>(R.id.barrier).visibility=View.GONE

            }
            // The preview's click listener is set each time state 2 is applied and moves the
            // section to state 3.
            2 -> {
                findViewById<View>(R.id.view_line).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv2).visibility=View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_product_details).visibility=View.GONE
                findViewById<RelativeLayout>(R.id.rl_product_details).visibility=View.VISIBLE
                findViewById<Barrier>(R.id.barrier).visibility=View.VISIBLE
                //点击展开详情
                findViewById<RelativeLayout>(R.id.rl_product_details).click {
                    this@ProductDetailsActivity.setDetailState(3)
                }
            }
            // The full list is shown and the preview hidden; nothing in this method returns the
            // section to the collapsed state.
            3 -> {
                findViewById<View>(R.id.view_line).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv2).visibility=View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_product_details).visibility=View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_product_details).visibility=View.GONE
                findViewById<Barrier>(R.id.barrier).visibility=View.VISIBLE
            }
        }
    }

    /**
     * 1 shows only the recommend header; 2 also shows the list once a page has loaded.
     */
    fun setRecommendState(tabState:Int){
        when (tabState) {
            1 -> {
                findViewById<View>(R.id.view_line2).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv3).visibility=View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_product_recommend).visibility=View.GONE
            }
            2 -> {
                findViewById<View>(R.id.view_line2).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv3).visibility=View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_product_recommend).visibility=View.VISIBLE
            }
        }
    }


    /**
     * Stops video playback, stops the ticker and closes the floating menu when the page leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
        // The listeners are removed before cancel so onAnimationEnd cannot restart the pass; the
        // ticker then stays stopped until onTradingTrendResult runs again.
        if (transactionAnimator.isRunning) {
            transactionAnimator.removeAllUpdateListeners()
            transactionAnimator.removeAllListeners()
            transactionAnimator.cancel()
            findViewById<TextView>(R.id.tv_transaction).setVisibility(View.GONE)

        }
        // Closed here so the floating menu is not left open when the user returns.
        findViewById<LinearLayout>(R.id.ll_float_more)?.visibility= View.GONE
    }

    /**
     * Unregisters from EventBus and cancels both countdown timers so their ticks stop updating
     * this page's views after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        activityCountdown?.cancel()
        goldCountdown?.cancel()
    }

    //分享弹窗
    private lateinit var shareH5Popup:SharePopup
    //复制优惠码Popup
    private lateinit var copyPromotionCodePopup:CopyCodePopup
    //优惠券列表Popup
    private lateinit var couponListPopup:CouponListPopup
    //优惠券列表adapter
    private lateinit var brandCouponAdapter:CouponAdapter
    //产品列表Adapter
    private lateinit var categoryAdapter: CommodityAdapter
    //星级弹窗
    private var starPopup: StarDetailsPop?=null
    //交易动态动画
    private  val transactionAnimator: ValueAnimator = ValueAnimator.ofFloat()
    //活动倒计时
    private var activityCountdown: ActivityCountdownTimer?=null
    //Gold倒计时
    private var goldCountdown:GoldSignCountdownTimer?=null

    /**
     * Countdown for the activity banner that writes days, hours, minutes and seconds into four
     * views once per second.
     */
    inner class ActivityCountdownTimer(
        millisInFuture: Long,
        countDownInterval: Long = 1000
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * The remaining time is split into units: 90061 seconds gives 1 day, 1 hour, 1 minute and
         * 1 second, shown as 01, 01, 01, 01.
         */
        override fun onTick(millisUntilFinished: Long) {
            //换算为天时分秒
            val totalSeconds = millisUntilFinished / 1000
            val secondsPerDay: Long = 86400
            val secondsPerHour: Long = 3600
            val secondsPerMinute: Long = 60
            val day = totalSeconds / secondsPerDay
            // Hours are taken from what is left after whole days, and minutes from what is left
            // after whole hours.
            val hour = totalSeconds % secondsPerDay / secondsPerHour
            val minute = totalSeconds % secondsPerHour / secondsPerMinute
            val second = totalSeconds % secondsPerMinute
            if (day.toInt()<=1){
                findViewById<TextView>(R.id.tv_activity_day_unit).text = "d"
            }else{
                findViewById<TextView>(R.id.tv_activity_day_unit).text = "d"
            }
            // Each unit goes through formatTimeUnit, so single digits get a leading zero.
            findViewById<TextView>(R.id.tv_activity_day).text = formatTimeUnit( day)
            findViewById<TextView>(R.id.tv_activity_hour).text = formatTimeUnit( hour)
            findViewById<TextView>(R.id.tv_activity_minute).text = formatTimeUnit( minute)
            findViewById<TextView>(R.id.tv_activity_second).text = formatTimeUnit( second)
        }
        /**
         * Shows all four units as 00 when the timer ends.
         */
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_activity_day).text = "00"
            findViewById<TextView>(R.id.tv_activity_hour).text = "00"
            findViewById<TextView>(R.id.tv_activity_minute).text = "00"
            findViewById<TextView>(R.id.tv_activity_second).text = "00"
        }
    }
    //对剩下的时间转换一下格式
    private fun formatTimeUnit(time: Long): String {
        // Pads 0 to 9 with a zero, so 7 becomes "07"; 12 stays "12" and a day count of 120 prints
        // all three digits.
        return if (time in 0..9) "0$time" else "$time"
    }


    /**
     * Every failure is logged, and only two request types act on it; for any other request the log
     * line is the only effect.
     */
    override fun onRequestFailed(apiType: String, code: Int, msg: String) {
        DebugLog.logError(logTag, "apiType:$apiType  msg:$msg")
        // A failed shop link clears promoLink so the next tv_go_shop tap requests it again, while
        // a failed product load closes the page after the message.
        when (apiType) {
            "link/generateAliExpressLink" -> {
                //直接跳速卖通失败
                promoLink = ""
                showToast(msg)
            }

            "productInfo/getByProductId" -> {
                showToast(msg)
                finish()
            }
        }

    }

    /**
     * Background requests of this page do not show the loading dialog; any other request, such as
     * the cv param, favorites or shop link, toggles it.
     */
    override fun onLoadingChanged(apiType: String, isLoading: Boolean) {
        when (apiType) {
            "productInfo/getRecommendProduct" -> {}
            "productInfo/getProductTradingTrend" -> {}
            "homePage/getModelVo_V2_0" -> {}
            "productBrowsingHistory/post_addHistory" -> {}
            "productInfo/getByProductId" -> {}
            else -> {
                showLoadingDialogWithDefaults(isLoading)
            }
        }

        // Ends load-more whenever any request stops loading, not only the recommend one.
        if(!isLoading){
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }

    }

    /**
     * These overrides map the different view interfaces onto the two shared handlers, so each
     * error and loading signal is handled the same way whichever presenter sends it.
     */
    override fun showError(apiType: String, code: Int, msg: String) = onRequestFailed(apiType, code, msg)

    override fun showLoading(apiType: String, isShow: Boolean) = onLoadingChanged(apiType, isShow)

    override fun onRequestError(apiType: String, code: Int, msg: String) = onRequestFailed(apiType, code, msg)

    override fun onRequestLoading(apiType: String, isShow: Boolean) = onLoadingChanged(apiType, isShow)

    override fun onError(apiType: String, code: Int, msg: String) = onRequestFailed(apiType, code, msg)

    override fun onLoading(apiType: String, isLoading: Boolean) = onLoadingChanged(apiType, isLoading)


    /**
     * Holds the launch helper other screens use to open a product page with its extras.
     */
    companion object {
        /**
         * goldReissueBean travels as a Serializable extra, and initListener reads it back as a map.
         */
        fun startActivity2(
            context: Context,
            productId:Long,
            transferField: JSONObject? = null,
            goldReissueBean: JSONObject? = null,
            activityNeedStartMain: Boolean = false,
            activityType:String="",
            showGuide:Boolean=false
        ) {
            context.startActivity(
                Intent(context, ProductDetailsActivity::class.java).apply {
                    // productId must be positive, or initListener shows a toast and closes the
                    // page.
                    putExtra("productId", productId)
                    putExtra("transferField", transferField)
                    putExtra("goldReissueBean", goldReissueBean)
                    putExtra("activityNeedStartMain", activityNeedStartMain)
                    putExtra("activityType",activityType)
                    putExtra("showGuide",showGuide)

                }
            )
        }

    }


    //计时器
    inner class GoldSignCountdownTimer(
        millisInFuture: Long,
        countDownInterval: Long = 1000
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Shows whole seconds plus one, so 29950 ms left shows "30s" and the last tick before the
         * end shows "1s" or more.
         */
        override fun onTick(millisUntilFinished: Long) {
            val seconds = millisUntilFinished / 1000
            // The label is made visible on each tick; onDataLoaded hid it until the timer starts.
            findViewById<TextView>(R.id.tv_gold_time_down).text = (seconds + 1).toString()+"s"
            findViewById<TextView>(R.id.tv_gold_time_down).visibility = View.VISIBLE
        }
        /**
         * Hides the label and, when the payload holds signTime, posts the whole payload as the
         * supplement-sign request; otherwise only an error is logged.
         */
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_gold_time_down).visibility = View.GONE
            // goldReissueBean is checked again here since the timer can only have started from its
            // integralReciprocal value.
            if (goldReissueBean == null) {
                DebugLog.logError("JustRequest", "金币任务-补签失败，JSONObject为空")
            } else if (goldReissueBean!!.containsKey("signTime")) {
                // The request uses the activity as context and as the owner of the
                // SupplementSignRequest callback.
                ApiServiceFactory
                    .getService(this@ProductDetailsActivity)
                    .postSupplementSign(goldReissueBean!!.toMutableMap())
                    .compose(LifecycleBinder(this@ProductDetailsActivity))
                    .subscribe(SupplementSignRequest(this@ProductDetailsActivity))
            } else {
                DebugLog.logError("JustRequest", "金币任务-补签失败，请求参数signTime为空")
            }
        }
    }

}
