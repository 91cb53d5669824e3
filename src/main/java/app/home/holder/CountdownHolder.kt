/*
 * Shows a live countdown to a target time and a button that opens the flash-sale screen. bindData
 * stores the target taken from the HomeBean and starts tickTask on a main-thread Handler. Each run
 * redraws the remaining time and posts itself again 100 ms later. The chain stops when the
 * Activity is destroyed or finishing, when no target is set, or when the target passes, which also
 * clears the text.
 */
package app.home.holder

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import analytics.EventLogger
import androidx.core.content.ContextCompat
import app.log.DebugLog
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.FlashSaleActivity
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.TvColorChangeBean
import com.valrenor.shopsave.utils.help.click

class CountdownHolder(private val context: Context, itemView: View, private val params: JSONObject?) : HomeItemHolder(context, itemView) {

    private val tvCountdown: TextView = itemView.findViewById(R.id.tvCountdown)
    private val layoutButton: LinearLayout = itemView.findViewById(R.id.layoutButton)

    /**
     * A value of -1 or any other non-positive value means there is no target. tickTask then
     * returns without drawing or posting again.
     */
    private var targetTime = -1L
    /**
     * The Handler uses the main Looper, so every tick touches tvCountdown on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val tickTask = object : Runnable {
        override fun run() {
            if (context is Activity) {
                if (context.isDestroyed || context.isFinishing) {
                    DebugLog.logInfo("SelfCartNoDatalVh", "isDestroyed")
                    return
                }
            }
            if (targetTime <= 0) return
            val diffMillis = targetTime - System.currentTimeMillis()
            if (diffMillis > 0) {
                val seconds = diffMillis / 1000
                // Whole days are dropped, so the hour never goes above 23. 90000 s left (25 h)
                // shows as 01 : 00 : 00.
                val hour = seconds % (24 * 3600) / 3600
                val minute = seconds % 3600 / 60
                val second = seconds % 60

                // Values below 10 get a leading zero. 3723 s shows as " 01 : 02 : 03".
                val hourText = if (hour <= 9) "0$hour" else "$hour"
                val minuteText = if (minute <= 9) "0$minute" else "$minute"
                val secondText = if (second <= 9) "0$second" else "$second"

                val contentBuilder = StringBuilder()
                val colorChangeList = ArrayList<TvColorChangeBean>()
                contentBuilder.append(context.getString(R.string.nodata_last_time))
                val timeText = " $hourText : $minuteText : $secondText"
                // The start index is the length of the prefix string, so the span covers only the
                // time text that is appended next.
                val colorChangeBean = TvColorChangeBean(timeText, contentBuilder.length)
                colorChangeList.add(colorChangeBean)
                contentBuilder.append(timeText)

                val spannableString = SpannableStringBuilder(contentBuilder.toString())
                for (tvColorChange in colorChangeList) {
                    if(TextUtils.isEmpty(tvColorChange.text)) continue
                    val endIndex: Int = tvColorChange.starIndex + tvColorChange.text.length
                    val startIndex = tvColorChange.starIndex
                    val foregroundSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.ju_color))
                    // Colour and bold apply to the time text only.
                    spannableString.setSpan(foregroundSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    val styleSpan = StyleSpan(Typeface.BOLD)
                    spannableString.setSpan(styleSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                tvCountdown.text = spannableString
                // Posting again only while time remains keeps a single 100 ms loop running until
                // the target is reached.
                handler.postDelayed(this, 100)
            } else {
                tvCountdown.text = ""
            }
        }
    }

    fun bindData(data: HomeBean?) {
        itemView.visibility = View.VISIBLE

        data?.homeModelVo?.apply {
            targetTime = targetTimeMillis
            // Removing any pending tick first means rebinding restarts the countdown instead of
            // stacking a second loop. A null bean or model keeps the old target and posts nothing.
            handler.removeCallbacks(tickTask)
            handler.post(tickTask)
        }

        // The click listener is set even when the bean is null. It passes the constructor's params
        // both to FlashSaleActivity and to the logged event.
        layoutButton.click {
            FlashSaleActivity.start2(context, this.params)

            EventLogger.instance.logEvent(context, "cart_nodata_flash_sale", common = this.params)
        }
    }
}
