package com.valrenor.shopsave.utils.others.old

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * System-service helpers for the other version (written from its callers: the clipboard copy).
 */
object SystemServiceUtils {
    @JvmStatic
    fun copyTextToClipBoard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
