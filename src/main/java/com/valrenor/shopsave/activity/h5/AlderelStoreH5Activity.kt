/*
 * Shows a recommended-store web page with a cash-back label in its header. initListener reads the
 * page extras and a JSON-encoded AlderelStoreBean from the intent, sets pageType to 1, and then
 * lets BaseH5Activity configure the WebView and the share button. onDataLoaded runs the base
 * checks first, then builds the cash-back text from the bean, hides the right-hand header block
 * when there is none, and loads the link after passing it through InternationalHelper.buildH5Url.
 * Launcher.start writes the extras read here, so the key names in both places must stay in step.
 */
package com.valrenor.shopsave.activity.h5

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import app.config.AppRuntimeCache
import app.intl.InternationalHelper
import app.log.DebugLog
import app.network.GsonProvider
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.AlderelStoreBean

/**
 * 商店推荐
 * 检查登录状态,设置分享按钮,如果是admitad显示显示返利
 */
class AlderelStoreH5Activity : BaseH5Activity() {
    private var alderelBean: AlderelStoreBean? = null
    override fun initListener() {
        setPageTitle(intent.getStringExtra("title") ?: "")
        link = intent.getStringExtra("link") ?: ""
        shareLink = intent.getStringExtra("shareLink") ?: ""
        content = intent.getStringExtra("content") ?: ""
        canShare = intent.getBooleanExtra("canShare", true)
        returnToMain = intent.getBooleanExtra("activityNeedStartMain", false)
        // Launcher.start adds this extra only when a bean was given, so otherwise the empty
        // default is parsed; every later read goes through ?. and tolerates a null bean.
        val alderelBeanJsonString = intent.getStringExtra("alderelBean") ?: ""
        alderelBean = GsonProvider.INSTANCE.fromJson(alderelBeanJsonString, AlderelStoreBean::class.java)
        // A non-zero pageType makes BaseH5Activity.onDataLoaded show the store header blocks
        // instead of the plain title.
        pageType = 1
        //父类处理设置分享按钮
        super.initListener()
    }

    override fun shouldOverrideUrl(view: WebView?, url: String): Boolean {
        return false
    }

    override fun onProgressChanged(newProgress: Int) {

    }

    override fun onDataLoaded() {
        super.onDataLoaded()
        // super.onDataLoaded calls finish() for a link that does not start with http, for example,
        // so stop here instead of loading it.
        if (isFinishing) return
        val currency = AppRuntimeCache.getInstance().getCurrency(this)
        var maxCashBackString = ""
        val discountType = alderelBean?.discountType
        if (discountType != null) {
            // Type 2 gives an amount: symbol "$" and maxSizeFormat "12.50" yield the cash-back
            // text followed by " $12.50". Type 1 gives a percentage, such as the cash-back text
            // followed by " 8%". Any other type leaves the string empty.
            when (discountType) {
                2 -> {
                    maxCashBackString =
                        "${getString(R.string.cash_back)} ${currency.currencySymbol}${alderelBean?.maxSizeFormat}"
                }
                1 -> {
                    maxCashBackString = "${getString(R.string.cash_back)} ${alderelBean?.maxSize}%"
                }
            }
        }
        // The base class has just made ll_alderel_right visible for pageType 1, so it is hidden
        // again when no cash-back text applies.
        if (TextUtils.isEmpty(maxCashBackString))
            findViewById<LinearLayout>(R.id.ll_alderel_right).visibility = View.GONE
        else {
            findViewById<TextView>(R.id.tv_alderel_up).text = maxCashBackString
        }
        DebugLog.logInfo(logTag, "H5地址 link ：$link")
        val realUrl= InternationalHelper.buildH5Url(this,link)
        findViewById<WebView>(R.id.webview).loadUrl(realUrl)
    }

    @Suppress("unused")
    companion object Launcher {
        fun start(
            context: Context,
            title: String,
            link: String,
            shareLink: String,
            content: String,
            canShare: Boolean,
            transferField: JSONObject?,
            activityNeedStartMain: Boolean = false,
            alderelBean: AlderelStoreBean? = null,
        ) {
            val intent = Intent(context, AlderelStoreH5Activity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("link", link)
            intent.putExtra("shareLink", shareLink)
            intent.putExtra("content", content)
            intent.putExtra("canShare", canShare)
            intent.putExtra("transferField", transferField)
            intent.putExtra("activityNeedStartMain", activityNeedStartMain)
            alderelBean?.let {
                intent.putExtra("alderelBean", GsonProvider.INSTANCE.toJson(it))
            }
            context.startActivity(intent)
        }
    }

    /**
     * Ignores the requested code and always asks for both the login-finish and user-info flags,
     * combined as a bit mask.
     */
    override fun checkLoginState(requestCode: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH or ACTIVITY_NEED_USER_INFO)
    }
}
