/*
 * Shows HTML content in a WebView and makes each image on the loaded page open a full-size viewer
 * when tapped. settingByProduct configures the WebView, registers a JavaScript bridge object named
 * ssImgClick and loads the HTML. When a page finishes loading, setWebImageClick runs a script that
 * gives every img element a click handler, and that handler passes the image's src back through
 * the bridge. webDestry stops and destroys a WebView when it is no longer needed.
 */
package com.valrenor.shopsave.utils.help.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valrenor.shopsave.activity.util.ShowImgActivity
import app.log.DebugLog

object WebSettingHelp {

    private const val TAG = "WebSettingHelp"

    class WebViewImgClick(private val activity: Activity, private val webview: WebView) {
        /**
         * Page JavaScript calls this through the ssImgClick bridge on a WebView thread, not the
         * main thread; it opens ShowImgActivity with a one-item list holding the tapped URL.
         */
        @JavascriptInterface
        fun showBigImg(url: String) {
            ShowImgActivity.start(activity, 0, arrayListOf(url), false)
        }
    }

    fun setWebImageClick(activity: Activity, webview: WebView){
        // The bridge is registered under the same name the injected script calls, so
        // window.ssImgClick resolves on the page.
        webview.addJavascriptInterface(WebViewImgClick(activity, webview), "ssImgClick")
        // Only images already in the DOM when this runs get a handler; images added later do not.
        val js = "javascript:(function(){var imgs=document.getElementsByTagName(\"img\");for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.ssImgClick.showBigImg(this.src);}}})()"
        webview.loadUrl(js)
    }

    @SuppressLint("JavascriptInterface")
    fun settingByProduct(activity: Activity, webView: WebView, data: String) {
        val webSetting = webView.settings
        //允许WebView支持https与http混用的场景
        webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webSetting.javaScriptEnabled = true
        webSetting.domStorageEnabled = true
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        // The image hook runs again after every page finish, including pages reached through
        // links.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                setWebImageClick(activity, webView)
                super.onPageFinished(view, url)
            }
        }
        webView.addJavascriptInterface(WebViewImgClick(activity, webView), "ssImgClick")
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
    }

    fun webDestry(webview: WebView?){
        webview?.let {
            try {
                it.stopLoading()
                it.webChromeClient = null
                it.setDownloadListener(null)
                it.destroy()
            }catch (ex: Exception){
                // Teardown errors are caught, and they are logged only when debug logging is on.
                if(DebugLog.loggingEnabled) {
                    Log.e(TAG, "webview释放出错", ex)
                }
            }
        }
    }
}
