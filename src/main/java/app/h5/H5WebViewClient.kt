/*
 * Tracks page loads for a BaseH5Activity. On finish it enables automatic image loading, records
 * the URL as activity.link and, for pageType 0, shows the close icon only when the WebView has
 * back history. Load errors are only logged.
 */
package app.h5

import android.annotation.TargetApi
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import app.log.DebugLog
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.BaseH5Activity

class H5WebViewClient(
    val activity: BaseH5Activity,
    val settings: WebSettings
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // If image loading was off, it is switched on here and stays on for later pages.
        if (!settings.loadsImagesAutomatically) {
            settings.loadsImagesAutomatically = true
        }
        if (!TextUtils.isEmpty(url)) {
            // activity.link feeds the whitelist check in H5ChromeClient's file chooser, so it
            // follows the last finished URL.
            activity.link = url.toString()
        }

        if(activity.pageType == 0){
            if(activity.findViewById<WebView>(R.id.webview).canGoBack()){
                activity.findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
            }else{
                activity.findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        if (request != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                DebugLog.logInfo(
                    activity.logTag,
                    "H5加载出错 isForMainFrame:" + request.isForMainFrame + "  error:" + error?.description
                )
                request.isForMainFrame
            }
        }
    }

    /**
     * Returning false lets the WebView load http and https itself. Any other scheme, such as tel:,
     * goes to activity.shouldOverrideUrl first and to openOtherApp when that returns false. An
     * exception is logged and the URL is still consumed.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        try {
            return if (url.startsWith("http") || url.startsWith("https")) {
                false
            } else {
                if(activity.shouldOverrideUrl(view,url)){
                    true
                }else{
                    activity.openOtherApp(view,url)
                    true
                }
            }
        } catch (e: Exception) {
            DebugLog.logError(
                activity.logTag,
                "shouldOverrideUrlLoading:" + e.message
            )
            return true
        }
    }
}
