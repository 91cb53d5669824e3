/*
 * Shows a general web page in a WebView, with title, sharing and return-to-main options taken from
 * the launch intent. startShowH5 packs the options into extras, and initListener copies them into
 * the base-class fields before it delegates. onDataLoaded then loads the link through
 * InternationalHelper.buildH5Url. Links that contain "aliexpress" also start AEGoActivity, and the
 * region type that was passed in chooses its activity type.
 */
package com.valrenor.shopsave.activity.h5

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import app.intl.InternationalHelper
import app.log.DebugLog
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.util.AEGoActivity
import com.valrenor.shopsave.ae_pro_activity_0
import com.valrenor.shopsave.ae_pro_activity_100
import java.io.Serializable

class ShowH5Activity : BaseH5Activity() {

    override fun onDataLoaded() {
        super.onDataLoaded()
        if (isFinishing) return
        DebugLog.logInfo(logTag, "H5地址 link ：" + link)
        
        // This is a plain substring test, so the text matches anywhere in the URL, including its
        // query part.
        if (link.contains("aliexpress")) {
            // pageState comes from the "regionType" extra: 1 selects ae_pro_activity_100, and any
            // other value, including the default 0, selects ae_pro_activity_0.
            val activityType = if (pageState == 1) ae_pro_activity_100 else ae_pro_activity_0
            startActivity(Intent(this, AEGoActivity::class.java).apply {
                putExtra("promoLink", link)
                putExtra("transferField", null as Serializable?)
                putExtra("promotionFlag", "")
                putExtra("promotionType", "")
                putExtra("shopId", 0L)
                putExtra("needGenerateLink", false)
                putExtra("activityNeedStartMain", false)
                putExtra("activityType", activityType)
            })
        }
        
        // Runs even after AEGoActivity was started above, so this page still loads the link
        // underneath it.
        findViewById<WebView>(R.id.webview).loadUrl(InternationalHelper.buildH5Url(this, link))
    }

    override fun initListener() {
        setPageTitle(intent.getStringExtra("title") ?: "")
        link = intent.getStringExtra("link") ?: ""
        shareLink = intent.getStringExtra("shareLink") ?: ""
        content = intent.getStringExtra("content") ?: ""
        // Defaults to true when the extra is absent, but startShowH5 always writes the extra, with
        // its own default of false.
        canShare = intent.getBooleanExtra("canShare", true)
        returnToMain = intent.getBooleanExtra("activityNeedStartMain", false)
        // A missing extra gives 0, which leads to the non-100 activity type in onDataLoaded.
        pageState = intent.getIntExtra("regionType", 0)
        super.initListener()
    }

    override fun checkLoginState(loginState: Int) {
        // Passes a fixed flag in place of the state it received.
        super.checkLoginState(ACTIVITY_NEED_USER_INFO)
    }

    override fun onProgressChanged(progress: Int) {

    }

    override fun shouldOverrideUrl(view: WebView?, url: String): Boolean {
        return false
    }

    companion object{
        fun startShowH5(
            context: Context,
            title: String,
            link: String?,
            shareLink: String? = "",
            content: String = "",
            canShare: Boolean = false,
            transferField: JSONObject? = null,
            activityNeedStartMain: Boolean = false,
            regionType: Int = 0
        ) {
            context.startActivity(Intent(context, ShowH5Activity::class.java).apply {
                putExtra("title", title)
                putExtra("link", link)
                putExtra("shareLink", shareLink)
                putExtra("content", content)
                putExtra("canShare", canShare)
                putExtra("transferField", transferField)
                putExtra("activityNeedStartMain", activityNeedStartMain)
                putExtra("regionType", regionType)
            })
        }
    }
}
