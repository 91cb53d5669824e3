package app.chat.holder

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatItemListener
import app.datetime.DateFormatter
import app.log.DebugLog
import app.span.LinkMatcher
import android.text.util.Linkify
import com.valrenor.shopsave.activity.util.ShowImgActivity
import com.valrenor.shopsave.bean.util.MsgBean
import com.valrenor.shopsave.utils.others.span.XURLSpan
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.regex.Pattern
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

/**
 * Base for all chat item view holders.
 */
abstract class MessageViewHolder(
    itemView: View,
    val context: Context,
    val listener: ChatItemListener?,
    val timeFormatter: XFormatTimeUtil
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Bind data to this view holder at [index] in the beans list.
     *
     * Subclasses override this to set up their specific views.
     */
    open fun bind(beans: List<MsgBean>, index: Int) {
        // Subclasses override
    }

    /**
     * Make URLs in a TextView clickable.
     */
    fun linkifyUrls(textView: TextView) {
        if (TextUtils.isEmpty(textView.text)) return

        val linkMatcher = LinkMatcher
        val text: CharSequence = textView.text
        val matches = ArrayList<LinkMatcher.LinkMatch>()
        try {
            val spannable = SpannableString.valueOf(text)
            val webSchemes = arrayOf("https://", "http://")
            val urlPattern: Pattern = Patterns.WEB_URL
            // Any parsing exception is swallowed, so matches may be empty and the text is then
            // reset without links.
            linkMatcher.collectLinks(matches, spannable, urlPattern, webSchemes, Linkify.sUrlMatchFilter, null)
        } catch (ex: Exception) {
            // Failed to parse
        }
        for (match in matches) {
            DebugLog.logInfo("XLinkifyUtil", "文本解析后:$match")
        }
        // A fresh spannable is built from the same text, so the match offsets from the first pass
        // still fit it.
        val text2: CharSequence = textView.text
        val spannable2: Spannable = SpannableString.valueOf(text2)
        for (match in matches) {
            spannable2.setSpan(XURLSpan(match.url), match.start, match.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.setText(spannable2)
        // Without LinkMovementMethod the URL spans are drawn but do not react to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Long press on a message text: copies it (see [CopyOnLongClickListener]).
     */
    fun copyText(textView: TextView): Boolean = CopyOnLongClickListener(this, textView).onLongClick(textView)

    /**
     * Update send status indicators; status 1 shows the progress bar, status 2 the error icon.
     */
    fun updateSendStatus(
        progressbar: ProgressBar,
        iv_error: ImageView,
        bean: MsgBean
    ) {
        // Both indicators are hidden first because holders are recycled; otherwise a previous
        // item's spinner or error icon could stay visible.
        progressbar.visibility = View.GONE
        iv_error.visibility = View.GONE
        when (bean.msgStatus) {
            1 -> progressbar.visibility = View.VISIBLE
            2 -> iv_error.visibility = View.VISIBLE
        }
        iv_error.setSingleClickListener {
            // Status is read when tapped, not when bound, so only a message still failed is
            // resent.
            if (bean.msgStatus == 2) {
                listener?.onResend(bean)
            }
        }
    }

    /**
     * Open image viewer activity.
     */
    fun openImageViewer(list: List<MsgBean>, index: Int) {
        val imgList = ArrayList<String>()
        var i = 0
        var imagePosition = 0
        for (bean in list) {
            if (bean.msg.messageType == 3) {
                imgList.add(bean.msg.postContent)
            }
            if (i == index) {
                // This is the image's position within imgList. For types [3, 1, 3] and index 2 it
                // is 1. If the item at index is not an image, it points to the last image before
                // it, or -1 when there is none.
                imagePosition = imgList.size - 1
            }
            i++
        }
        ShowImgActivity.start(context, imagePosition, imgList, true)
    }

    /**
     * Bind time header; it is shown for the first item or when more than 0.15 hours passed since the previous one.
     */
    fun bindTimeHeader(
        timeLayout: View,
        timeText: TextView,
        listBeans: List<MsgBean>,
        index: Int
    ) {
        val createTime = listBeans[index].msg.createTime
        var preCreateTime: String? = ""
        if (index > 0) {
            val preMsg = listBeans[index - 1].msg
            preCreateTime = preMsg.createTime
        }
        // Both timestamps must match "yyyy-MM-dd HH:mm". On a parse failure hoursApart stays 0,
        // so the header is hidden.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        var hoursApart = 0f
        var timeStr: String? = ""
        if (TextUtils.isEmpty(preCreateTime)) {
            timeStr = DateFormatter.formatRelativeTime(createTime, context)
        } else {
            try {
                val date = sdf.parse(preCreateTime)
                val date2 = sdf.parse(createTime)
                val timeDiff = (date2.time - date.time).toString() + ""
                // Milliseconds to hours, so 0.15 means 9 minutes. A 10 minute gap gives 600000 /
                // 3600000 ≈ 0.167, which shows the header.
                hoursApart = timeDiff.toFloat() / (1000 * 60 * 60)
                // The absolute value means out-of-order timestamps also count as a gap.
                hoursApart = Math.abs(hoursApart)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            if (hoursApart > 0.15) {
                timeStr = DateFormatter.formatRelativeTime(createTime, context)
            }
        }
        if (TextUtils.isEmpty(timeStr)) {
            timeLayout.visibility = View.GONE
        } else {
            timeLayout.visibility = View.VISIBLE
            timeText.text = timeStr
        }
    }
}
