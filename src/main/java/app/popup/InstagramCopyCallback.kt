/*
 * Handles the result of a ShareHelper image save for ProductSharePopup. An error dismisses the
 * share popup. On success it hands the saved file to the system share for one package, shows a
 * toast, and stores the share text in preferences and on the clipboard.
 */
package app.popup

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.intl.ShareHelper
import com.valrenor.shopsave.R
import unnamed.SharedPrefsUtil

class InstagramCopyCallback(val that: ProductSharePopup) : ShareHelper.ShareListener {
    override fun onError(msg: String) {
        that.dismissSharePopup()
    }

    override fun onSuccess(localPath: String) {
        ShareHelper.systemShare(
            that.context,
            localPath,
            "com.instagram.android"
        )
        that.activity.showToast(that.context.getString(R.string.save_pic_finish))
        val shareTxt = that.shareText
        SharedPrefsUtil.put(that.context, "9last_copy_data", shareTxt)
        //剪贴板处理

        val cm =
            that.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText("simple text", shareTxt)
        cm.setPrimaryClip(mClipData)
    }
}
