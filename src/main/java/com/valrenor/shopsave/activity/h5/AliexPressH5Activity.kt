/*
 * Shows a product or share page in a WebView and sends every link the page navigates to out as an
 * ACTION_VIEW intent. initListener reads the extras and finishes with a toast when the link is
 * empty. When needLogin is set and no user token is stored, it opens LoginActivity and finishes;
 * only otherwise does BaseH5Activity set up the WebView. onDataLoaded loads the link as given,
 * without buildH5Url, and the share button picks a product share or a link share by productId.
 */
package com.valrenor.shopsave.activity.h5

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import app.intl.InternationalHelper
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.login.LoginActivity
import unnamed.SharedPrefsUtil

/**
 * aliex
 */
class AliexPressH5Activity : BaseH5Activity() {

    private var productId: Long = 0
    private var needLogin = true

    override fun shouldOverrideUrl(view: WebView?, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        view?.context?.startActivity(intent)
        return true
    }

    override fun onProgressChanged(newProgress: Int) {

    }

    override fun onDataLoaded() {
        super.onDataLoaded()
        if (isFinishing) return
        val view = findViewById<WebView>(R.id.webview)
        view.loadUrl(link)
    }


    override fun initListener() {
        val title = intent.getStringExtra("title")
        setPageTitle(title ?: "")
        link = intent.getStringExtra("link") ?: ""
        shareLink = intent.getStringExtra("shareLink") ?: ""
        content = intent.getStringExtra("content") ?: ""
        canShare = intent.getBooleanExtra("canShare", false)
        productId = intent.getLongExtra("productId", 0)
        needLogin = intent.getBooleanExtra("needLogin", true)
        if (TextUtils.isEmpty(link)) {
            showToast(getString(R.string.data_error))
            finish()
            // Returning before super.initListener means EventBus registration and WebView setup
            // are skipped for this instance.
            return
        }
        if (needLogin) {
            if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                LoginActivity.start(this, 0)
                finish()
                return
            }
        }
        super.initListener()

    }

    /**
     * Ignores the passed state and requests only the user-info flag, without the login-finish flag
     * used by the store page.
     */
    override fun checkLoginState(loginState: Int) {
        super.checkLoginState(ACTIVITY_NEED_USER_INFO)
    }
    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_close) -> finish()
            findViewById<ImageView>(R.id.iv_back) -> goBackOrFinish()
            findViewById<ImageView>(R.id.iv_fun1) -> {
                // A productId of 0 or less shares the localized shareLink as sheet type 3; a
                // positive id, such as 1001, shares that product as type 1.
                if (productId <= 0) shareH5Pop.showShareSheet(
                    3,
                    link = InternationalHelper.buildH5Url(this, shareLink)
                )
                else shareH5Pop.showShareSheet(1, productId = productId)
            }
        }
    }
}
