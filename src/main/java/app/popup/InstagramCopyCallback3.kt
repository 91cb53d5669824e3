/*
 * Reacts to a download outcome. An error just closes the owner popup. A success shares the file
 * toward Instagram, toasts, then saves owner.shareText under a preferences key and copies it to
 * the clipboard.
 */
package app.popup

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.intl.ShareHelper
import com.valrenor.shopsave.R
import unnamed.SharedPrefsUtil

class InstagramCopyCallback3(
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
