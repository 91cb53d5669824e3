/*
 * Binds an FAQ message row by rebuilding its container with one TextView per entry of the
 * message's faqList, below the shared time header. Spacing values are converted from dp once in
 * init and reused on every bind. Entries at faqTypeLevel 0 get one text color and do nothing on
 * tap; other entries get another color and report their content, content id, type id and level to
 * listener2.onFaqClick.
 */
package app.chat.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.ChatItemListener
import androidx.core.content.ContextCompat
import app.display.DensityUtil
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.FAQListBean
import com.valrenor.shopsave.bean.util.MsgBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

/**
 * ViewHolder for FAQ messages.
 */
class FaqViewHolder(
    itemView: View,
    context: Context,
    private val listener2: ChatItemListener,
    timeFormatter: XFormatTimeUtil
) : MessageViewHolder(itemView, context, listener2, timeFormatter) {

    private val faqContainer: LinearLayout = itemView.findViewById(R.id.ll_faq_content)
    private val timeLayout: RelativeLayout = itemView.findViewById(R.id.time_rl)
    private val timeText: TextView = itemView.findViewById(R.id.time_tv)

    private val lineSpacing: Float
    private val padding: Int
    private val itemMargins: ViewGroup.MarginLayoutParams

    /**
     * 5dp is converted to pixels for both the line spacing and the vertical padding; the layout
     * params start as full width and wrap-content height.
     */
    init {
        lineSpacing = DensityUtil.dp2px(context, 5f).toFloat()
        padding = DensityUtil.dp2px(context, 5f)
        itemMargins = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun bind(beans: List<MsgBean>, index: Int) {
        val faqList = beans[index].msg.faqList
        bindTimeHeader(timeLayout, timeText, beans, index)

        // Cleared before the empty check so a recycled holder never keeps rows from an earlier
        // message; a null or empty faqList leaves the container empty, with only the time header
        // bound.
        faqContainer.removeAllViews()
        if (faqList == null || faqList.isEmpty()) {
            return
        }
        // The same MarginLayoutParams object is given to every TextView, so this resets the
        // margins they all share.
        itemMargins.setMargins(0, 0, 0, 0)
        for (bean in faqList) {
            val textView = TextView(itemView.context)
            textView.layoutParams = itemMargins
            textView.setPadding(0, padding, 0, padding)
            textView.setLineSpacing(lineSpacing, 1f)
            textView.text = bean.content
            textView.textSize = 13f
            // Long entries stop at 50 lines and end in an ellipsis.
            textView.maxLines = 50
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.elevation = 1f
            if (bean.faqTypeLevel == 0) {
                textView.setTextColor(ContextCompat.getColor(itemView.context, R.color._909CFF))
            } else {
                textView.setTextColor(ContextCompat.getColor(itemView.context, R.color._666666))
            }
            // Level 0 items are not clickable
            textView.setSingleClickListener {
                if (bean.faqTypeLevel != 0) {
                    listener2.onFaqClick(
                        bean.content,
                        bean.faqContentId,
                        bean.faqTypeId,
                        bean.faqTypeLevel
                    )
                }
            }
            faqContainer.addView(textView)
        }
    }
}
