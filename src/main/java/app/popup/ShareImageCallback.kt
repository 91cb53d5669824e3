/*
 * Listener for a saved share image. On success it hands the file to the system share aimed at the
 * Instagram package, then copies shareText to the clipboard and preferences with a confirmation
 * toast. On error it only closes the share popup.
 */
package app.popup

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.intl.ShareHelper
import com.valrenor.shopsave.R
import unnamed.SharedPrefsUtil

class ShareImageCallback(val popup: ProductSharePopup) : ShareHelper.ShareListener {
    override fun onSuccess(filePath: String) {
        // The clipboard copy is made after the share is started, so the caption is ready to paste
        // once the target app opens.
        ShareHelper.systemShare(popup.context, filePath, "com.instagram.android")
        popup.activity.showToast(popup.context.getString(R.string.copy_success))
        SharedPrefsUtil.put(popup.context, "9last_copy_data", popup.shareText)
        val clipboard = popup.context.run { getSystemService(Context.CLIPBOARD_SERVICE) } as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("simple text", popup.shareText))
    }

    override fun onError(message: String) {
        popup.dismissSharePopup()
    }
}
