/*
 * Handles a click on a TextView by saving the given text in shared preferences, copying it to the
 * system clipboard as plain text, and then showing a copied toast.
 */
package app.debug

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.valrenor.shopsave.test.GPTestActivity
import unnamed.SharedPrefsUtil
import com.valrenor.shopsave.R

internal class ClipboardCopyAction(
    val activity: GPTestActivity,
    val text: String
) : Function1<TextView, Unit> {
    override operator fun invoke(p1: TextView) {
        // The text is stored before the clipboard is touched, so it is kept under this key even if
        // the copy step fails.
        SharedPrefsUtil.put(activity, "9last_copy_data", text)
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).apply {
            // "simple text" is the clip's label, not its content.
            val clip = ClipData.newPlainText("simple text", text)
            setPrimaryClip(clip)
        }.also {
            activity.showToast(activity.getString(R.string.token_copied))
        }
    }
}
