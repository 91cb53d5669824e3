/*
 * Opens a promotional link with a tracking parameter appended, then closes itself without showing
 * any content of its own. Launch extras are read in initListener. When needGenerateLink is set,
 * affiliateLinkPresenter first produces a replacement link, and its callback continues the flow.
 * requestLink then asks cvParamPresenter for a cv id. onCvParamGenerated builds the final URL,
 * opens it in the AliExpress app when that is installed or in a browser otherwise, and finishes.
 */
package com.valrenor.shopsave.activity.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.PACKAGE_ALIEXPRESS
import com.valrenor.shopsave.base.BaseActivity
import app.intl.OnSingleClickListener
import app.intl.PushHelper
import app.config.AppRuntimeCache
import app.log.DebugLog
import app.shop.request.AffiliateLinkPresenter
import app.shop.request.AffiliateLinkView
import app.shop.request.CvParamPresenter
import app.shop.request.CvParamView
import app.util.isPackageInstalled
import app.util.openAliExpressLink
import app.util.openInBrowser
import com.valrenor.shopsave.utils.time.XFormatTimeUtil
import com.valrenor.shopsave.R

class AEGoActivity : BaseActivity(), OnSingleClickListener, CvParamView, AffiliateLinkView {

    /**
     * Read from the launch intent. It decides whether a link must be generated before the cv id is
     * requested.
     */
    private var needGenerateLink = false
    /**
     * Starts as the launch link and is replaced by the generated one when generation runs.
     * onCvParamGenerated uses it as the base of the final URL.
     */
    private var promoLink = ""
    private var promotionFlag: String = ""
    private var promotionType: String = ""
    private var activityType: String = ""

    private val cvParamPresenter = CvParamPresenter(this, this)
    private val affiliateLinkPresenter = AffiliateLinkPresenter(this, this)
    private val timeFormatter = XFormatTimeUtil()

    override fun onViewReady() {
    }

    override fun initListener() {
        needGenerateLink = intent.getBooleanExtra("needGenerateLink", false)
        promoLink = intent.getStringExtra("promoLink").orEmpty()
        promotionFlag = intent.getStringExtra("promotionFlag").orEmpty()
        promotionType = intent.getStringExtra("promotionType").orEmpty()
        activityType = intent.getStringExtra("activityType").orEmpty()

        // shopId only matters when a link has to be generated first. It defaults to 0 when the
        // extra is absent.
        val shopId = intent.getLongExtra("shopId", 0L)
        if (needGenerateLink) {
            affiliateLinkPresenter.generateAliExpressLink(1, shopId, promoLink)
        } else {
            requestLink()
        }
    }

    override fun onDataLoaded() {
    }

    override fun initData() {
        setContentView(R.layout.activity_ae_go)
    }

    override fun onAliExpressLinkGenerated(link: String) {
        // An empty generated link ends the flow here, because there is no link to request a cv id
        // for.
        if (TextUtils.isEmpty(link)) {
            finish()
            return
        }
        promoLink = link
        requestLink()
    }

    override fun checkLoginState(flag: Int) {
        super.checkLoginState(flag)
    }

    /**
     * Reports the push data with code 7, then requests a cv id for the current promoLink. The
     * result arrives in onCvParamGenerated.
     */
    private fun requestLink() {
        val params = AppRuntimeCache.getInstance().getRequestParameter(this)
        PushHelper.reportPushData(
            this,
            transferData,
            7
        )
        cvParamPresenter.generateCvParam(
            1,
            -1L,
            params.currency,
            params.lang,
            -1L,
            2,
            timeFormatter.nowTime3,
            promoLink,
            transferData,
            promotionFlag,
            promotionType,
            activityType
        )
    }

    override fun onLoadingChanged(apiType: String, flag: Boolean) {
        showLoadingDialogWithDefaults(flag)
    }

    /**
     * A failed request ends the flow: the message is shown and the activity closes.
     */
    override fun onRequestFailed(apiType: String, code: Int, msg: String) {
        showToast(msg)
        finish()
    }

    override fun onCvParamGenerated(flag: Int, cvId: Long) {
        val userId = AppRuntimeCache.getInstance().getUserInfo(this).userId
        // The query is appended with a question mark. For promoLink P, user id 42 and cv id 7, the
        // URL is P?af=42&dp=1&cv=7.
        val url = "${promoLink}?af=$userId&dp=1&cv=$cvId"

        DebugLog.logInfo(logTag, "link:$url")

        // The browser is the fallback in two cases: when the app is not installed, and when
        // openAliExpressLink returns false.
        if (isPackageInstalled(this, PACKAGE_ALIEXPRESS)) {
            if (!openAliExpressLink(this, url)) {
                openInBrowser(this, url)
            }
        } else {
            openInBrowser(this, url)
        }
        finish()
    }

    companion object {
        /**
         * Only promoLink is required. The other arguments default to empty, zero or false, and
         * that false makes initListener skip link generation.
         */
        fun start(
            context: Context,
            promoLink: String,
            shopId: Long = 0L,
            promotionFlag: String = "",
            promotionType: String = "",
            needGenerateLink: Boolean = false,
            extra: JSONObject? = null,
            activityNeedStartMain: Boolean = false,
            activityType: String = ""
        ) {
            Intent(context, AEGoActivity::class.java)
                .putExtra("promoLink", promoLink)
                .putExtra("transferField", extra)
                .putExtra("promotionFlag", promotionFlag)
                .putExtra("promotionType", promotionType)
                .putExtra("shopId", shopId)
                .putExtra("needGenerateLink", needGenerateLink)
                .putExtra("activityNeedStartMain", activityNeedStartMain)
                .putExtra("activityType", activityType)
                .apply { context.startActivity(this) }
        }
    }

    override fun onSingleClick(v: View) {
    }
}
