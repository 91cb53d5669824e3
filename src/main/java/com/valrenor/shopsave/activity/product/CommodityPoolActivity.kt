package com.valrenor.shopsave.activity.product

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.callback2.ActivityListener
import app.ui.callback.ActionCallbacks
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.mine.CollectActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.ProductPoolBean
import com.valrenor.shopsave.utils.view.vg.banner.imageloader.AnyGlideImageLoader
import app.intl.OnSingleClickListener
import common.buildH5Url
import app.recycler.GridSpacingItemDecoration
import app.display.DensityUtil
import app.commodity.CommodityAdapter
import kotlinx.android.synthetic.main.act_commodity_pool.*
import kotlin.math.roundToInt
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import app.shop.user.AddPointRequest
import app.shop.request.ProductPoolPresenter
import app.shop.request.ProductPoolView
import app.popup.SharePopup
import deeplink.H5DomainHolder

/**
 * Shows one product pool by id, and with activityType 1 grants points after a 15-second countdown.
 */
class CommodityPoolActivity : BaseActivity(), OnSingleClickListener, ProductPoolView {

    companion object {
        /**
         * The extra keys must match the ones initListener reads; activityType defaults to 0, which
         * never starts the countdown.
         */
        fun start(
            context: Context,
            poolId: Long,
            activityType: Int = 0,
            transferField: JSONObject? = null
        ) {
            context.startActivity(
                Intent(context, CommodityPoolActivity::class.java)
                    .apply {
                        putExtra("poolId", poolId)
                        putExtra("activityType", activityType)
                        putExtra("transferField", transferField)
                    })
        }
    }
    var poolId = 0L
    private var activityType = 0
    val presenter = ProductPoolPresenter(this, this)
    private lateinit var mCategoryRvAdapter: CommodityAdapter
    private lateinit var mShareH5Pop: SharePopup
    private var countDownTimer: GoldCountdownTimer? = null


    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        iv_share.setOnClickListener(this)
        iv_collect.setOnClickListener(this)
        lfl.setErrorClickListener(ActivityListener(this))
        mShareH5Pop = SharePopup(this, this, iv_back, object : SharePopup.OnShareListener {
            override fun showToast(message: String) {
                this@CommodityPoolActivity.toast(message)
            }
        })
    }

    override fun onDataLoaded() {
        fvg_banner.visibility = View.GONE
        lfl.showLoading()
        iv_bg.layoutParams = iv_bg.layoutParams.apply {
            // Background height follows screen width; e.g. 1080 px wide gives 1080 * 0.8666 = 935
            // px.
            height = (resources.displayMetrics.widthPixels * 0.8666).toInt()
        }
        fvg_banner.layoutParams = fvg_banner.layoutParams.apply {
            // Banner spans the screen minus 20dp and is 40% as tall; e.g. at density 3, 1080 - 60
            // = 1020 px wide gives 408 px high.
            val width = resources.displayMetrics.widthPixels - DensityUtil.dp2px(this@CommodityPoolActivity, 20f)
            height = (width * 0.4).roundToInt()
        }
        presenter.loadProductPool(poolId)
    }

    override fun initListener() {
        poolId = intent.getLongExtra("poolId", 0)
        activityType = intent.getIntExtra("activityType", 0)
        tv_gold_time_down.visibility = View.GONE
        mCategoryRvAdapter =
            CommodityAdapter(this, 7, true, false)
        rv_product.run {
            addItemDecoration(
                GridSpacingItemDecoration(
                    DensityUtil.dp2px(this@CommodityPoolActivity, 8f),
                    DensityUtil.dp2px(this@CommodityPoolActivity, 8f),
                    0,
                    mCategoryRvAdapter,
                    false,
                    2
                )
            )
            layoutManager = StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            )
            adapter = mCategoryRvAdapter
        }
    }

    override fun initData() {
         setContentView(R.layout.act_commodity_pool)
    }

    override fun onLoadingChanged(apiType: String, show: Boolean) {
    }

    override fun onRequestError(apiType: String, errorCode: Int, errorMsg: String) {
        // Only a failed pool request replaces the page with the error view; errors from other
        // calls are ignored here.
        when (apiType) {
            "homePage/getProductPoolModel" -> {
                lfl.showError(errorMsg)
            }
        }
    }


    override fun renderPool(bean: ProductPoolBean?) {
        // A null bean leaves the loading view showing.
        bean ?: return
        lfl.hide()
        if (!TextUtils.isEmpty(bean.backgroundColor)) {
            // The colour is listed twice before white_f2, so the first two thirds stay solid and
            // only the last third fades. parseColor throws on a malformed string.
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    Color.parseColor(bean.backgroundColor), Color.parseColor(
                        bean.backgroundColor
                    ), ContextCompat.getColor(this, R.color.white_f2
                    )
                )
            )
            iv_bg.background = gradientDrawable
        }

        tv_back.text = bean.mainTitle
        tv_sub_title.text = bean.subTitle

        // The size must be an integer string, or toInt() throws; 0 keeps the layout's size.
        // textSize is in sp.
        if (!TextUtils.isEmpty(bean.subTitleFontSize) && bean.subTitleFontSize.toInt() != 0) {
            tv_sub_title.textSize = bean.subTitleFontSize.toInt().toFloat()
        }
        if (!TextUtils.isEmpty(bean.subTitleColor)) {
            tv_sub_title.setTextColor(Color.parseColor(bean.subTitleColor))
        }
        // With no images the banner stays hidden, as onDataLoaded set it.
        if (bean.rotationImage != null && bean.rotationImage.isNotEmpty()) {
            fvg_banner.visibility = View.VISIBLE
            banner.imageLoader = AnyGlideImageLoader()
            banner.setImages(bean.rotationImage)
            banner.onItemClickListener = ActionCallbacks(bean, this)
            banner.start()
        }
        // Clearing first makes each render replace the list; a null list keeps the current items.
        if (bean.poolProductList != null) {
            mCategoryRvAdapter.clearItems()
            mCategoryRvAdapter.addAll(bean.poolProductList)
        }
        if (activityType == 1) {
            countDownTimer =
                GoldCountdownTimer(
                    15000L
                )
            countDownTimer?.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps onFinish, and so the points request, from running after the screen is
        // gone.
        countDownTimer?.cancel()
    }

    override fun onSingleClick(v: View) {
        when {
            v == iv_back -> {
                finish()
            }

            v == iv_share -> {
                mShareH5Pop.showShareSheet(
                    3,
                    url = buildH5Url(
                        this,
                        "${H5DomainHolder.get().joinUrl("/h5/commodityPool")}?id=$poolId"
                    )
                )
            }

            v == iv_collect -> {
                startActivity(Intent(this, CollectActivity::class.java))
            }

            else -> {}
        }
    }

    //添加金币
    inner class GoldCountdownTimer(
        millisInFuture: Long,
        countDownInterval: Long =  1000): CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            addPoint()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down, so 1 is added; e.g. 14999 ms shows "15s" and the last
            // tick shows "1s".
            val second = millisUntilFinished / 1000
            tv_gold_time_down.text = "${second + 1}s"
            tv_gold_time_down.visibility = View.VISIBLE
        }

        private fun addPoint() {
            tv_gold_time_down.visibility = View.GONE
            val aliProductLink = ""
            val params = LinkedHashMap<String, Any>()
            params["type"] = 11
            // The pool id is sent as productId, and only when it is positive.
            if (poolId > 0L) {
                params["productId"] = poolId
            }
            if (!TextUtils.isEmpty(aliProductLink)) {
                params["aliProductLink"] = aliProductLink
            }
            ApiServiceFactory.createService(this@CommodityPoolActivity)
                .addPoint(params)
                .bind(LifecycleBinder(this@CommodityPoolActivity))
                .subscribe(AddPointRequest(this@CommodityPoolActivity))
        }
    }

}
