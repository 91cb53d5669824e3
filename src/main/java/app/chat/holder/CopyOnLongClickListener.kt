/*
 * Long-press handler that copies the given TextView's text to the system clipboard, also saves it
 * in shared preferences, then asks the holder's listener to show the copied-text message.
 */
package app.chat.holder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import unnamed.SharedPrefsUtil
import com.valrenor.shopsave.R

class CopyOnLongClickListener(
    val holder: MessageViewHolder,
    val textView: TextView
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        val context = holder.itemView.context
        val sendContent = textView.text.toString()
        SharedPrefsUtil.put(context, "9last_copy_data", sendContent)
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("simple text", sendContent)
        clipboardManager.setPrimaryClip(clipData)
        // Skipped when the holder has no listener.
        holder.listener?.showMessage(
            holder.context.getString(R.string.copied_text),
            1)
        // Returning true marks the long press as consumed.
        return true
    }

}
