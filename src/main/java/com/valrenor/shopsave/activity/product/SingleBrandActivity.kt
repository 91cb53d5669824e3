/*
 * Shows a single store's page: a header, a banner, the store's coupons, the platform's own coupons
 * and a paged two-column product grid. The user can share the store, copy codes, collect coupons
 * or open the store's link. initData sets the layout, initListener reads storeId and builds the
 * views and adapters, onViewReady wires the listeners and popups, and onDataLoaded starts the
 * requests. The calls must run in that order, because each uses what the one before it created.
 * The view callbacks showStoreInfo, showStoreProducts and showCouponList fill the screen, and they
 * share singleBrandBean, storeId and pageNum with the click handlers.
 */
package com.valrenor.shopsave.activity.product

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import adapter.base.BaseListAdapter
import analytics.EventLogger
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ui.callback.TaskCallbacks
import app.adapter2.CouponAdapter
import app.callback2.ActionRunnable
import app.callback2.ActivityListener
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.util.AEGoActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.CouponBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.SSCouonBean
import com.valrenor.shopsave.bean.SingleBrandBean
import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.view.vg.banner.imageloader.AnyGlideImageLoader
import app.commodity.CommodityAdapter
import app.config.AppRuntimeCache
import app.account.CouponPresenter
import app.account.CouponView
import app.account.JumpIdsView
import app.account.StoreCouponCallback
import app.account.StoreCouponPresenter
import app.datetime.DateFormatter
import app.recycler.GridSpacingItemDecoration
import deeplink.H5DomainHolder
import app.display.DensityUtil
import app.intl.OnSingleClickListener
import app.intl.InternationalHelper
import kotlinx.android.synthetic.main.activity_single_brand.*
import app.search.history.ActivityActionListener
import app.network.ApiServiceFactory
import app.popup.CopyCodePopup
import app.popup.CouponListPopup
import com.valrenor.shopsave.utils.view.pop.SSCouponListPop
import app.popup.SharePopup
import app.popup.WindowDimmer
import app.common.CommonUtils
import app.click.ContextBinder
import shop.ui.coupon.SsCouponAdapter
import com.valrenor.shopsave.utils.view.pop.StarDetailsPop
import app.shop.request.PayTypeView
import app.shop.request.StoreInfoRequester
import app.shop.request.StoreInfoView
import app.shop.request.StoreProductListRequester
import java.io.Serializable
import kotlin.math.roundToInt
import com.valrenor.shopsave.utils.help.isLogin

class SingleBrandActivity : BaseActivity(),
    OnSingleClickListener,
    StoreInfoView,
    PayTypeView,
    CouponView,
    JumpIdsView {

    lateinit var couponListPop: CouponListPopup
    lateinit var ssCouponListPop: SSCouponListPop
    /**
     * Holds the last non-null store info; it stays null until showStoreInfo succeeds, so the click
     * handlers and showCouponList must handle null.
     */
    var singleBrandBean: SingleBrandBean? = null
    lateinit var ssCouponAdapter: SsCouponAdapter
    lateinit var shareH5Pop: SharePopup
    lateinit var copyPromotionCodePop: CopyCodePopup
    /**
     * Each presenter is built when the activity is constructed, with the activity passed as both
     * the context and the view.
     */
    val singleBrandPresenter = StoreInfoRequester(this, this)
    val productListPresenter = StoreProductListRequester(this, this)
    val couponPresenter = StoreCouponPresenter(this, this)
    lateinit var categoryRvAdapter: CommodityAdapter
    lateinit var brandCouponRvAdapter: CouponAdapter
    lateinit var starDetailsPop: StarDetailsPop
    val collectPresenter = CouponPresenter(this, this)
    /**
     * This is read once, at construction, and every price in showStoreInfo and showCouponList uses
     * its symbol.
     */
    val currency = AppRuntimeCache.getInstance().getCurrency(this)
    /**
     * -1 means no id was passed; onDataLoaded closes the screen for any value at or below 0.
     */
    var storeId: Long = -1
    /**
     * This is the next product page to request. It starts at 1 and advances only after a non-empty
     * page arrives.
     */
    var pageNum = 1
    val pageSize = 20

    /**
     * This needs brandCouponRvAdapter and couponListPop from initListener already in place, or the
     * lateinit access throws.
     */
    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        iv_fun1.setOnClickListener(this)
        iv_logo_store.setOnClickListener(this)
        tv_store_name.setOnClickListener(this)
        srfl.setOnLoadMoreListener(ActivityListener(this))
        lfl.setErrorClickListener(ActivityActionListener(this))
        // Tapping a coupon in the list closes the coupon popup first, so the copy popup does not
        // open on top of it.
        brandCouponRvAdapter.setItemClickListener(object :
            BaseListAdapter.OnItemClickListener<CouponBean> {
            override fun onItemClick(position: Int, bean: CouponBean) {
                couponListPop.dismissIfShowing()
                EventLogger.instance.logEvent(
                    this@SingleBrandActivity,
                    "single_brand_coupon",
                    mapOf("singleBrandId" to storeId, "promoCode" to bean.promoCode)
                )
                copyPromotionCodePop.showCopyInfo(
                    1,
                    iv_back,
                    bean.promoCode,
                    DateFormatter.formatTimeOrDate(
                        this@SingleBrandActivity,
                        bean.codeAvailabletimeEnd_new
                    )
                )
            }
        })
        shareH5Pop = SharePopup(this, this, iv_back, object : SharePopup.OnShareListener {
            override fun showToast(msg: String) {
                this@SingleBrandActivity.showToast(msg)
            }
        })
        copyPromotionCodePop = CopyCodePopup(this, this, EmptyPopupCallback())
        // View.post runs the action on the UI thread after the current layout pass, not at once.
        consl.post(ActionRunnable(this))
    }

    /**
     * A store id at or below 0, including the -1 default for a missing extra, shows a toast and
     * closes the screen before any request is sent.
     */
    override fun onDataLoaded() {
        if (storeId <= 0) {
            showToast(getString(R.string.null_brand_id))
            finish()
            return
        }
        tv_back.visibility = View.GONE
        singleBrandPresenter.loadStoreInfo(storeId)
        // The first product page is requested with pageNum, which is still 1 here.
        productListPresenter.loadStoreProducts(storeId, pageNum, pageSize)
        // The platform-coupon request is built here and not through a presenter method; storeId is
        // its only query parameter.
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["storeId"] = storeId
        // All three requests go out one after another without waiting on each other, so their
        // results can arrive in any order.
        val couponObservable = ApiServiceFactory.getService(couponPresenter.context).getSSCouponList(
            CommonUtils.appendQueryParams(
                couponPresenter.context,
                "shopsaveCoupon/getShopsaveCouponListFromStore",
                params
            )
        )
        ContextBinder.bindContext(couponPresenter.context, "context", couponPresenter.context, couponObservable)
            .subscribe(StoreCouponCallback(couponPresenter, couponPresenter.context))
        EventLogger.instance.logEvent(this@SingleBrandActivity, "single_brand", mapOf("singleBrandId" to storeId))
    }

    override fun initListener() {
        // The id comes from the extra that start() writes; without it the value falls back to -1.
        storeId = intent.getLongExtra("indexStoreId", -1)
        iv_back.setImageResource(R.mipmap.ic_close_3x)
        iv_fun1.setImageResource(R.mipmap.ic_gray_share)
        // Both platform-coupon views start hidden, and showCouponList decides which one to reveal.
        rv_ss_coupon.visibility = View.GONE
        ll_ss_coupon.visibility = View.GONE
        // storeId must already be read at this point, because it becomes the adapter's source tag.
        categoryRvAdapter = CommodityAdapter(this, 5, sourceTag = storeId.toString())
        val horizontalSpace = 8.0f
        // horizontalSpace is a constant 8, so the decoration is always added; both spacings are
        // converted from dp to pixels.
        if (horizontalSpace > 0.0f) {
            rv_product.addItemDecoration(
                GridSpacingItemDecoration(
                    DensityUtil.dp2px(this, horizontalSpace),
                    DensityUtil.dp2px(this, 8.0f),
                    0,
                    categoryRvAdapter,
                    false,
                    2
                )
            )
        }
        rv_product.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv_product.adapter = categoryRvAdapter

        brandCouponRvAdapter = CouponAdapter(this, 0)
        ssCouponAdapter = SsCouponAdapter(this, storeId)
        starDetailsPop = StarDetailsPop(this, this, iv_back)
        couponListPop = CouponListPopup(this, this, iv_back)
        ssCouponListPop = SSCouponListPop(this, this, iv_back)
    }

    override fun initData() {
        // The layout has to be set before initListener touches the synthetic views.
        setContentView(R.layout.activity_single_brand)
    }

    /**
     * A null result shows a "no such brand" toast and closes the screen. Otherwise the bean is
     * kept for the click handlers and showCouponList.
     */
    override fun showStoreInfo(bean: SingleBrandBean?) {
        if (bean == null) {
            showToast(getString(R.string.brand_none_this_brand))
            finish()
            return
        }
        singleBrandBean = bean

        Glide.with(this).load(bean.imageurl)
            .transform(CircleCrop())
            .into(iv_logo_store)
        Glide.with(this).load(bean.backgroundImage).placeholder(R.mipmap.rectangle)
            .error(R.mipmap.rectangle)
            .transform(MultiTransformation(CenterCrop()))
            .into(iv_bg)
        // A starFlag of 0 hides the star; any other value shows it and lets a tap open the star
        // details popup.
        if (bean.starFlag == 0) {
            iv_star.visibility = View.GONE
        } else {
            iv_star.visibility = View.VISIBLE
            iv_star.setSingleClickListener {
                starDetailsPop.showPop()
            }
        }
        tv_store_name.text = bean.title
        tv_back.text = bean.title
        tv_info.text = bean.detail
        val rotationImages = bean.rotationImage

        if (rotationImages.isNullOrEmpty()) {
            fvg_banner.visibility = View.GONE
        } else {
            fvg_banner.visibility = View.VISIBLE
            // The banner is 40% as tall as the screen width minus 20dp. For example, a 1080 px
            // screen at density 3 gives 1080 − 60 = 1020 px of width and a height of 408 px.
            val screenWidth = resources.displayMetrics.widthPixels
            val itemWidth = screenWidth - DensityUtil.dp2px(this, 20.0f)
            val bannerHeight = (itemWidth * 0.4).roundToInt()
            val params = fvg_banner.layoutParams
            params.height = bannerHeight
            fvg_banner.layoutParams = params

            banner.imageLoader = AnyGlideImageLoader()
            banner.setImages(bean.rotationImage)
            banner.setOnBannerListener(TaskCallbacks(bean, this))
            banner.startAutoPlay()
        }

        val couponList = bean.couponJson
        if (couponList.isNullOrEmpty()) {
            ll_coupon.visibility = View.GONE
            rv_coupon.visibility = View.GONE
        } else {
            // When isCouponFold is 1, only the first coupon appears in a summary card, and the
            // full list goes into couponListPop. Any other value shows every coupon inline in
            // rv_coupon.
            if (bean.isCouponFold == 1) {
                ll_coupon.visibility = View.VISIBLE
                rv_coupon.visibility = View.GONE
                val couponBean = couponList[0]
                tv_coupon_code.text = couponBean.promoCode
                tv_coupon_info.text = couponBean.codeDes

                tv_coupon_time.text =
                    "${getString(R.string.valid_times)} ${
                        DateFormatter.formatTimeOrDate(
                            this@SingleBrandActivity,
                            couponBean.codeAvailabletimeEnd_new
                        )
                    }"

                // codeType 1 shows a currency amount such as "$5", and 2 shows a percentage such
                // as "10%". Any other type clears the text and hides the whole card.
                when (couponBean.codeType) {
                    1 -> {
                        tv_coupon_nub.text = "${currency.currencySymbol}${couponBean.codeAmountFormat}"
                    }
                    2 -> {
                        tv_coupon_nub.text = "${couponBean.codeAmount}%"
                    }
                    else -> {
                        tv_coupon_nub.text = ""
                        ll_coupon.visibility = View.GONE
                    }
                }

                ll_coupon_copy.setSingleClickListener {
                    copyPromotionCodePop.showCopyInfo(
                        1,
                        iv_back,
                        couponBean.promoCode,
                        DateFormatter.formatTimeOrDate(
                            this@SingleBrandActivity,
                            couponBean.codeAvailabletimeEnd_new
                        )
                    )
                    EventLogger.instance.logEvent(
                        this@SingleBrandActivity,
                        "single_brand_coupon",
                        mapOf("singleBrandId" to storeId, "promoCode" to couponBean.promoCode)
                    )
                }
                rl_coupon_list.setSingleClickListener {
                    couponListPop.show()
                    EventLogger.instance.logEvent(this@SingleBrandActivity, "single_brand_coupon_list", mapOf("singleBrandId" to storeId))
                }
                couponListPop.showCoupons(bean.couponJson, brandCouponRvAdapter)

            } else {
                ll_coupon.visibility = View.GONE
                rv_coupon.visibility = View.VISIBLE
                rv_coupon.visibility = View.VISIBLE
                rv_coupon.layoutManager = LinearLayoutManager(this)
                rv_coupon.adapter = brandCouponRvAdapter
                // The adapter is cleared before the new coupons are added, so repeated store-info
                // results do not stack duplicates.
                brandCouponRvAdapter.clearItems()
                brandCouponRvAdapter.addAll(bean.couponJson)
            }
        }
        categoryRvAdapter.apply {
            // A productShowType of 1 switches the grid adapter to its horizontal item style. The
            // adapter is refreshed only when the mode changes and it already holds items, because
            // later pages are rendered with the new mode anyway.
            val isHorizontal = (bean.productShowType == 1)
            if (horizontal != isHorizontal) {
                horizontal = isHorizontal
                if (items.isNotEmpty()) {
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun psShowLoading(apiType: String, isLoading: Boolean) {
        // Only the store-info request drives the full-page loading layout; every other request
        // uses the loading dialog.
        if (apiType == "homePage/getH5StoreInfo") {
            lfl.apply {
                if (isLoading) {
                    showLoading()
                } else {
                    hide()
                }
            }
        } else {
            showLoadingDialogWithDefaults(isLoading)
        }
        // The load-more spinner is stopped each time any request finishes, whether or not that
        // request was a product page.
        if (!isLoading) {
            srfl.finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        // Errors are shown only for the store-info request; failures from every other request are
        // not displayed here.
        if (apiType == "homePage/getH5StoreInfo") {
            lfl.showError(msg)
        }
    }

    override fun showJumpIds(jumpIds: IntArray?, jump: Jump?, errorCode: Int) {
        // Error code 40016 shows the "claimed" message, and any other code shows the
        // collection-failed message with its tips.
        if (errorCode == 40016) {
            showToastWithDuration(getString(R.string.claimed), 1)
        } else {
            showToastWithDuration(
                getString(R.string.coupon_collection_failed) + "\n" + getString(R.string.coupon_collection_failed_tips), 1
            )
        }
    }

    override fun showStoreProducts(productList: List<ProductBean>?) {
        // An empty or null page turns load-more off and leaves both the items and pageNum as they
        // are.
        if (productList.isNullOrEmpty()) {
            srfl.setEnableLoadMore(false)
            return
        }
        // The list is cleared only for the first page, so later pages are appended.
        if (pageNum == 1) {
            categoryRvAdapter.clearItems()
        }
        // Load-more stays on only after a full page. With pageSize 20, a page of 20 items keeps it
        // on, while a page of 13 turns it off.
        srfl.setEnableLoadMore(productList.size >= pageSize)
        categoryRvAdapter.addAll(productList)
        pageNum++
    }

    override fun onClick(v: View?) {
        // This calls OnSingleClickListener's default onClick; the handling for each view is in
        // onSingleClick.
        super<OnSingleClickListener>.onClick(v)
    }

    override fun onSingleClick(v: View) {
        // The when branches compare the clicked view against the synthetic view references.
        when (v) {
            iv_back -> {
                finish()
            }
            iv_fun1 -> {
                // The store id is appended as a query parameter, for example id=123 gives
                // ".../h5/store?id=123", before InternationalHelper.buildH5Url processes it.
                val url = InternationalHelper.buildH5Url(this, "${H5DomainHolder.getInstance().buildH5Url("/h5/store")}?id=$storeId")
                shareH5Pop.showShareSheet(
                    3,
                    link = url,
                    shareExtras = mapOf("singleBrandId" to storeId),
                    sourceKey = "single_brand_share"
                )
            }
            iv_logo_store, tv_store_name -> {
                val bean = singleBrandBean
                // Nothing happens until the store info has loaded with a non-empty storeUrl.
                if (bean != null && !TextUtils.isEmpty(bean.storeUrl)) {
                    val intent = Intent(this, AEGoActivity::class.java)
                    intent.putExtra("promoLink", bean.storeUrl)
                    // The cast picks the Serializable overload of putExtra, because a bare null
                    // would match several overloads.
                    intent.putExtra("transferField", null as Serializable?)
                    intent.putExtra("promotionFlag", bean.promotionFlag)
                    intent.putExtra("promotionType", bean.promotionType)
                    intent.putExtra("shopId", bean.storeId)
                    intent.putExtra("needGenerateLink", true)
                    intent.putExtra("activityNeedStartMain", false)
                    intent.putExtra("activityType", "")
                    startActivity(intent)
                }
            }
        }
    }

    override fun showCouponList(couponList: List<SSCouonBean>?) {
        if (couponList.isNullOrEmpty()) {
            return
        }
        // The folded card is used only when the store info has already set isSsCouponFold to 1 and
        // there are at least two coupons. If the store info has not arrived yet, singleBrandBean
        // is null and the inline list is used.
        if ((singleBrandBean?.isSsCouponFold == 1) && (couponList.size > 1)) {
            ll_ss_coupon.visibility = View.VISIBLE
            val couponBean = couponList[0]
            // A couponType of 1 shows a currency amount. Any other type shows a percentage, and
            // toInt drops the fraction, so 15.9 appears as "15%".
            if (couponBean.couponType == 1) {
                tv_ss_money.text = "${currency.currencySymbol}${couponBean.couponAmountFormat}"
            } else {
                tv_ss_money.text = "${couponBean.couponAmount.toInt()}%"
            }
            tv_ss_title.text = getString(R.string.commission2).uppercase()
            tv_ss_rules.text = couponBean.couponTitle
            val endTimeFormat = DateFormatter.formatTimeOrDate(this, couponBean.endTime)
            tv_ss_condition.text = "${couponBean.couponDescribe}\n${getString(R.string.valid_times)}: $endTimeFormat"
            tv_ss_collected.setSingleClickListener {
                EventLogger.instance.logEvent(
                    this@SingleBrandActivity,
                    "single_brand_coupon_ss",
                    mapOf("singleBrandId" to storeId, "id" to couponBean.id)
                )
                // The collect request is sent only when isLogin returns true.
                if (isLogin(this@SingleBrandActivity, true)) {
                    collectPresenter.pickUpCoupons(longArrayOf(couponBean.id), null)
                }
            }
            iv_ss_go_pop.setSingleClickListener {
                // Dim the window behind the popup, then show it at the bottom
                ssCouponListPop.showPop()
                EventLogger.instance.logEvent(this@SingleBrandActivity, "single_brand_coupon_ss_more", mapOf("singleBrandId" to storeId))
            }
            ssCouponListPop.setData(couponList, ssCouponAdapter)
        } else {
            rv_ss_coupon.visibility = View.VISIBLE
            rv_ss_coupon.layoutManager = LinearLayoutManager(this)
            rv_ss_coupon.adapter = ssCouponAdapter
            // The adapter is cleared first, so a repeated coupon result replaces the items instead
            // of adding to them.
            ssCouponAdapter.clearItems()
            ssCouponAdapter.addAll(couponList)
        }
    }

    companion object {
        /**
         * This puts the id in the "indexStoreId" extra, which initListener reads as storeId.
         */
        fun start(context: Context, id: Long, data: JSONObject?) {
            context.startActivity(
                Intent(context, SingleBrandActivity::class.java).apply {
                    putExtra("indexStoreId", id)
                    putExtra("transferField", data)
                })
        }
    }
}
