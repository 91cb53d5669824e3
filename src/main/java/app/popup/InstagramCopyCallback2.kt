/*
 * Handles a video download result. On failure it only dismisses the owning popup. On success it
 * sends the file to the system share aimed at the Instagram package, shows a copied-text toast,
 * and stores owner.shareText in preferences and on the clipboard.
 */
package app.popup

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.intl.ShareHelper
import com.valrenor.shopsave.R
import unnamed.SharedPrefsUtil

class InstagramCopyCallback2(
    val owner: SharePopup
) : ShareHelper.ShareListener {
    override fun onError(error: String) {
        owner.dismissPopup()
    }

    override fun onSuccess(filePath: String) {
        ShareHelper.systemShare(owner.context, filePath, "com.instagram.android")
        owner.listener.showToast(owner.context.getString(R.string.sk_success_document_copied))

        SharedPrefsUtil.put(owner.context, "9last_copy_data", owner.shareText)
        val cmb = owner.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("simple text", owner.shareText))

    }
}
