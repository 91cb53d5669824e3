/*
 * Connects WebView chrome events to a BaseH5Activity through its views and fields. Progress drives
 * the progress bar and the loading overlay, and the activity's jsEnabled flag makes some overlay
 * changes happen once per load. Received titles update the header only for pageType 0. File
 * chooser requests either show a warning dialog or store filePathCallback on the activity and
 * start a system picker under fileChooserRequestCode.
 */
package app.h5

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import app.click.DialogClickHandler2
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.BaseH5Activity
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout

class H5ChromeClient(val activity: BaseH5Activity) :
    WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        activity.onProgressChanged(newProgress)

        // At 100 the bar hides; below 100 it shows and tracks the value.
        if (newProgress == 100) {
            activity.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        } else {
            activity.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            activity.findViewById<ProgressBar>(R.id.progress).progress = newProgress
        }

        // Only pageType 1 with jsEnabled still set shows the status text; once the flag is
        // cleared, type 1 takes the same thresholds as other types.
        if (activity.pageType == 1 && activity.jsEnabled) {
            // Clearing the flag above 80 makes this success branch run once; later events take the
            // 70 threshold instead.
            if(newProgress > 80){
                activity.jsEnabled = false
                activity.findViewById<LoadingFrameLayout>(R.id.lfl).hide(true)
                activity.findViewById<TextView>(R.id.tv_alderel_status).text =
                    activity.getString(R.string.text_h5_alderel_load_success)
            }else{
                val lfl = activity.findViewById<LoadingFrameLayout>(R.id.lfl)
                // An overlay whose error image is not gone is switched back to state 2 with the
                // loading text, leaving its error display.
                if(lfl.errorImage.visibility != View.GONE){
                    lfl.extraText.setText(R.string.text_loading)
                    lfl.isError = false
                    lfl.visibility = View.VISIBLE
                    lfl.showState(2, false)
                }
                activity.findViewById<TextView>(R.id.tv_alderel_status).text =
                    activity.getString(R.string.text_h5_alderel_load_status)
            }
        } else if(newProgress > 70){
            // Any other case above 70 hides the overlay.
            activity.findViewById<LoadingFrameLayout>(R.id.lfl).hide(true)
        }else{
            // At 70 or below, loading is shown only on the first event while jsEnabled is set,
            // because the flag is cleared here.
            if(activity.jsEnabled){
                activity.jsEnabled = false
                activity.findViewById<LoadingFrameLayout>(R.id.lfl).showLoading()
            }
        }

    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        if (activity.pageType == 0 && title != null) {
            activity.findViewById<TextView>(R.id.tv_back).text = title
            activity.setPageTitle(title)
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // The warning dialog appears only for a non-whitelisted link when fileChooserOpened is
        // false. Returning false tells the WebView no chooser is shown, so filePathCallback is
        // left unstored.
        if (!activity.isWhitelistedUrl(activity.link) && !activity.fileChooserOpened) {
            val title = activity.getString(R.string.text_warning)
            val content = activity.getString(R.string.rejected_web_getdata_tips)
            val left = activity.getString(R.string.text_refuse)
            val right = activity.getString(R.string.text_continue)

            activity.showAlertDialog(
                title,
                content,
                left,
                right,
                null,
                DialogClickHandler2(
                    activity
                ), true
            )
            return false
        }
        activity.filePathCallback = filePathCallback

        val contentIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE)
        if (fileChooserParams != null && fileChooserParams.acceptTypes != null) {
            val array = fileChooserParams.acceptTypes
            if (array.isNotEmpty()) {
                contentIntent.type = fileChooserParams.acceptTypes[0]
            } else {
                contentIntent.type = "*/*"
            }
        } else {
            contentIntent.type = "*/*"
        }
        activity.startActivityForResult(
            Intent.createChooser(contentIntent, "File Chooser"),
            activity.fileChooserRequestCode
        )
        return true
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

}
