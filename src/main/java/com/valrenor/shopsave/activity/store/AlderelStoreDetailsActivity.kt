/*
 * Shows one store's details, loaded by the store id that start puts into the Intent. initListener
 * reads the id and finishes the screen if it is not positive. onDataLoaded asks detailPresenter
 * for the details, which arrive in showCampaignDetail. That method fills the views and starts
 * linkPresenter building the store link, which its callback saves in gotoLink. Clicks on share,
 * favorite and go-shop first check for a saved user token and open login if it is missing.
 * Favorite requests report back through onLikeSuccess and setLoading, and load errors go to lfl,
 * whose retry calls onDataLoaded again.
 */
package com.valrenor.shopsave.activity.store

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView


import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.AlderelStoreH5Activity
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.bean.Currency

import kotlinx.android.synthetic.main.activity_alderel_store_details.*

import java.io.Serializable
import java.math.BigDecimal
import java.util.LinkedHashMap

import analytics.EventLogger
import app.config.AppRuntimeCache
import app.conversion.CvParamGenerator
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import app.network.GsonProvider
import app.tasks.MapParams
import alderel.LikeCampaignObserver
import alderel.LikePresenter
import alderel.LikeView
import alderel.CampaignDetailPresenter
import alderel.CampaignDetailView
import app.common.CommonUtils
import app.click.ContextBinder
import app.popup.SharePopup
import unnamed.SharedPrefsUtil
import com.bumptech.glide.Glide
import com.valrenor.shopsave.utils.help.getImageUrl

/**
 * admitad储详情页
 * */
class AlderelStoreDetailsActivity : BaseActivity(), CampaignDetailView, OnSingleClickListener, LikeView {

    /**
     * Assigned in onViewReady and used only when iv_fun1 is clicked, so it must be set before that
     * click can happen.
     */
    private lateinit var shareHelper: SharePopup

    /**
     * Read from the Intent in initListener; any value of zero or below finishes the activity
     * before anything loads.
     */
    var storeId = 0L//商家id
    /**
     * Stays null until showCampaignDetail receives a non-null store, so the click handlers read it
     * through safe calls.
     */
    private var storeBean: AlderelStoreBean? = null
    val detailPresenter = CampaignDetailPresenter(this, this)
    private val favoritePresenter = LikePresenter(this, this)
    private val currency: Currency = AppRuntimeCache.getInstance().getCurrency(this)//币种信息
    private val linkPresenter = CvParamGenerator(this)
    /**
     * Empty until onLinkReady fires; the go-shop click uses this emptiness to decide between
     * opening the page and asking for the link again.
     */
    private var gotoLink = ""//商店的gotoLink

    companion object {
        /**
         * The store id is stored under the same extra key that initListener reads, so the two must
         * change together.
         */
        fun start(context: Context, storeId: Long, transferField: JSONObject?) {
            val intent = Intent(context, AlderelStoreDetailsActivity::class.java)
            intent.putExtra("transferField", transferField)
            intent.putExtra("", storeId)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        setContentView(R.layout.activity_alderel_store_details)
    }

    override fun initListener() {
        // A missing extra gives the default 0, which the check below treats the same as an invalid
        // id.
        storeId = intent.getLongExtra("", 0)
        if (storeId <= 0) {
            showToast(getString(R.string.no_picture))
            finish()
            return
        }

        // Three tabs are added and then the whole tab bar is hidden, so none of them is shown yet.
        iv_fun1.setImageResource(R.mipmap.ic_store_share)
        tbl.addTab(tbl.newTab().setText(R.string.store_tab_details))
        tbl.addTab(tbl.newTab().setText(R.string.store_tab_cashback))
        tbl.addTab(tbl.newTab().setText(R.string.store_tab_rules))
        //先隐藏
        tbl.visibility = View.GONE
    }

    override fun onViewReady() {

        iv_back.setOnClickListener(this)
        iv_fun1.setOnClickListener(this)
        iv_like.setOnClickListener(this)
        tv_go_shop.setOnClickListener(this)
        // Retrying after an error runs the whole load again, including the store_details event.
        lfl.setErrorClickListener { onDataLoaded() }
        //分享
        shareHelper = SharePopup(this, this, iv_back, object : SharePopup.OnShareListener {
            override fun showToast(msg: String) {
            }

        })

        //生成CVparam
        linkPresenter.callback = object : CvParamGenerator.CvCallback {
            // Only the link is kept; the type argument is ignored, and a later call replaces the
            // earlier link.
            override fun onLinkReady(link: String, type: Int) {
                gotoLink = link
            }

            override fun setLoading(show: Boolean) {

            }

            override fun onError(code: Int, errorMsg: String) {
                showToast(errorMsg)
            }

        }
    }

    override fun onDataLoaded() {
        // lfl stays in its loading state until showCampaignDetail hides it or onApiError shows an
        // error.
        lfl.showLoading()
        detailPresenter.loadCampaignDetail(storeId)//商家详情
        EventLogger.instance.logEvent(this, "store_details", MapParams.build(storeId, ""))
    }

    override fun onLikeSuccess(campaignKeyword: String?, favoriteFlag: Int) {//收藏结果
        // Uses a safe call, so a result that arrives while storeBean is still null changes nothing
        // except the icon refresh.
        storeBean?.favoriteFlag = favoriteFlag
        updateFavoriteIcon()
    }

    private fun updateFavoriteIcon() {
        // A null store or any flag other than 0 shows the "on" icon.
        if (storeBean?.favoriteFlag == 0) {//未收藏
            iv_like.setImageResource(R.mipmap.ic_collect_off)
        } else {
            iv_like.setImageResource(R.mipmap.ic_collect_on)
        }
    }

    override fun setLoading(apiType: String, show: Boolean) {
        // Only the favorite request drives the loading dialog; loading signals for other apiTypes
        // are ignored.
        when (apiType) {
            "nations/likeCampaign" -> showLoadingDialogWithDefaults(show)
        }
    }

    override fun onApiError(apiType: String, code: Int, message: String) {
        // Every API error, from any request, is shown in lfl, whose error click reloads the
        // details.
        lfl.showError(message)
    }

    override fun showCampaignDetail(shopBean: AlderelStoreBean?) {
        // A null result ends the screen after a toast, so the code below can assume a non-null
        // store.
        if (shopBean == null) {
            showToast(getString(R.string.banner_no_link))
            finish()
            return
        }
        storeBean = shopBean
        // The link starts building as soon as the details arrive, so it is often ready before the
        // user taps go-shop.
        linkPresenter.generateCvParam(shopBean.shopType, storeBean?.gotolink)

        lfl.hide()
        tv_back.text = shopBean.name
        tv_title.text = shopBean.name
        Glide.with(this)
            .load(getImageUrl(shopBean.image, this))
            .placeholder(R.drawable.ic_default_all)
            .error(R.drawable.ic_default_all)
            .centerCrop()
            .into(iv_img)
        updateFavoriteIcon()
        tv_discount.visibility = View.VISIBLE
        iv_discount.visibility = View.VISIBLE
        // Type 1 shows a percentage, for example maxSize 10 gives "10%". Type 2 shows the currency
        // symbol before maxSizeFormat. Any other type hides both discount views.
        if (shopBean.discountType == 1) {
            tv_discount.text = String.format(getString(R.string.up_to_90_cb), shopBean.maxSize.toString() + "%")
        } else if (shopBean.discountType == 2) {
            tv_discount.text = String.format(getString(R.string.up_to_90_cb), currency.currencySymbol + shopBean.maxSizeFormat)
        } else {
            tv_discount.visibility = View.GONE
            iv_discount.visibility = View.GONE
        }

        var assess = 0.0
        try {
            val halfRating = BigDecimal.valueOf((shopBean.rating / 2).toDouble())
            // The halved rating is cut, never rounded up, to one decimal, so 3.685 becomes 3.6. If
            // BigDecimal.valueOf throws, for example on NaN, assess stays 0.0.
            assess = halfRating.setScale(1, BigDecimal.ROUND_DOWN).toDouble()
        } catch (e: Exception) {
        }
        tv_assess_value.text = assess.toString()
        rb_score.rating = assess.toFloat()
        t_description.text = shopBean.description
        // The old rows are cleared first, so calling this method again does not duplicate them.
        ll_cashback_rate.removeAllViews()
        storeBean?.cashList?.forEachIndexed { index, cash ->
            if (!TextUtils.isEmpty(cash.maxAmountFormat) || cash.maxSize > 0) {
                val layout = LayoutInflater.from(this).inflate(R.layout.item_alderel_cashback_rate, null)
                val tv_vip_name = layout.findViewById<TextView>(R.id.tv_vip_name)
                val tv_vip_reward = layout.findViewById<TextView>(R.id.tv_vip_reward)
                val split = layout.findViewById<View>(R.id.split)
                // The divider is hidden only on the row whose index is the last index of the full
                // cashList.
                if (index == storeBean?.cashList!!.size - 1) {
                    split.visibility = View.INVISIBLE
                } else {
                    split.visibility = View.VISIBLE
                }
                // isPercent 0 shows a currency amount, such as the symbol followed by
                // maxAmountFormat. Any other value shows maxSize with a percent sign, for example
                // 8 gives "8%".
                if (cash.isPercent == 0) {
                    tv_vip_reward.text = currency.currencySymbol + cash.maxAmountFormat
                } else {
                    tv_vip_reward.text = cash.maxSize.toString() + "%"
                }

                tv_vip_name.text = cash.name
                ll_cashback_rate.addView(layout)
            }
        }
        tv_cashback_time.text = "${shopBean.avgMoneyTransferTime} " + getString(R.string.cashback_days)
        tv_cashback_value.text = shopBean.avgMoneyTransferDescription
        tv_cashback_rule.text = shopBean.ruleDescription
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> {
                finish()
            }
            iv_fun1 -> {//share
                var isLogin = true
                // A missing token opens login and skips the share sheet; only that path logs the
                // event, and it uses id 0.
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                    LoginActivity.start(this, 0)
                    isLogin = false

                }
                if (isLogin) {
                    val storeBean = storeBean
                    shareHelper.showShareSheet(8,
                        shareExtras = MapParams.build(storeId, ""),
                        sourceKey = "store_share_by_top",
                        alderelStore = storeBean)

                } else {
                    EventLogger.instance.logEvent(this, "store_share_by_top", MapParams.build(0, ""))
                }
            }
            iv_like -> {
                var isLogin = true
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                    LoginActivity.start(this, 0)
                    isLogin = false

                }
                // The new state is the opposite of the current one: a flag of 0 sends type 1, and
                // anything else, including a null store, sends type 0.
                if (isLogin) {
                    // 1: add to favorites, 0: remove from favorites
                    val type = if (storeBean?.favoriteFlag == 0) 1 else 0
                    val context = favoritePresenter.context
                    val map = LinkedHashMap<String, Any>()
                    map["id"] = storeId
                    map["type"] = type
                    val request = ApiServiceFactory.getService(context)
                        .getTextValue(CommonUtils.appendQueryParams(context, "nations/likeCampaign", map))
                    // The result goes to LikeCampaignObserver, which receives the presenter and
                    // the requested type.
                    ContextBinder.bindContext(context, "context", context, request)
                        .subscribe(LikeCampaignObserver(favoritePresenter, type, context))
                }
                // Logged on every favorite click, whether or not the user is logged in.
                EventLogger.instance.logEvent(this, "store_collect", MapParams.build(storeId, ""))
            }
            tv_go_shop -> {
                var isLogin = true
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                    LoginActivity.start(this, 0)
                    isLogin = false
                }
                if (isLogin) {
                    // With no link yet, the tap only starts building it again; the user has to tap
                    // once more after onLinkReady saves it.
                    if (TextUtils.isEmpty(gotoLink)) {
                        linkPresenter.generateCvParam(storeBean?.shopType, storeBean?.gotolink)
                    } else {
                        val allProductLink = gotoLink
                        val alderelBean = storeBean
                        val intent = Intent(this, AlderelStoreH5Activity::class.java)
                        intent.putExtra("title", "")
                        intent.putExtra("link", allProductLink)
                        intent.putExtra("shareLink", allProductLink)
                        intent.putExtra("content", "")
                        intent.putExtra("canShare", false)
                        intent.putExtra("transferField", null as? Serializable)
                        intent.putExtra("activityNeedStartMain", false)
                        // The store is passed as Gson JSON only when it is loaded; otherwise the
                        // extra is left out.
                        if (alderelBean != null) {
                            intent.putExtra("alderelBean", GsonProvider.INSTANCE.toJson(alderelBean))
                        }
                        this.startActivity(intent)
                    }
                }
                // Logged on every go-shop click, even when login is opened or the link is still
                // missing.
                EventLogger.instance.logEvent(this, "store_shop_now", MapParams.build(storeId, ""))
            }
        }
    }

}
