/*
 * A CountDownTimer that writes the remaining time into an optional TextView as a prefix followed
 * by days and zero-padded hours, minutes and seconds, ticking every second by default. Each tick
 * also forwards the raw milliseconds to an optional TickListener. On finish the view shows the
 * prefix with 00:00:00.
 */
package app.intl

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.valrenor.shopsave.R

/**
 * 倒计时
 */
class OrderCountdownTimer(
    millisInFuture: Long,
    var textView: TextView? = null,
    countDownInterval: Long =1000,
    listener: TickListener?
) : CountDownTimer(millisInFuture, countDownInterval) {

    interface TickListener {
        fun onTick2(millisUntilFinished: Long)
    }

    private var tickListener: TickListener? = listener

     /**
      * When left empty, the first tick fills it with the order-closing string resource.
      */
     var prefix: String = ""

    override fun onFinish() {
        textView?.text = "$prefix 00:00:00"
    }

    override fun onTick(millisUntilFinished: Long) {
       // Ticks are skipped entirely while no view is attached, so the listener is not called
       // either.
       val textView=textView?:return
        if (textView.visibility == View.GONE)
            textView.visibility = View.VISIBLE
        if (TextUtils.isEmpty(prefix)) {
            prefix = textView.context.getString(R.string.the_order_will_be_closed_in)
        }
        tickListener?.onTick2(millisUntilFinished)
        val second = millisUntilFinished / 1000
        // For example, 90061000 ms is 90061 s, which gives 1 day and then 01 : 01 : 01 for hours,
        // minutes and seconds.
        val mDayOfTime = second / 60 / 60 / 24
        val distanceHour = second % (60 * 60 * 24) / (60 * 60)
        val distanceMin = second % (60 * 60) / 60
        val distanceS = second % 60
        var strDay = ""
        // Under one day strDay stays empty, leaving only spaces between the prefix and the time.
        if (mDayOfTime > 0) {
            strDay = if (mDayOfTime > 1) "$mDayOfTime ${textView.context.getString(R.string.day)}" else "$mDayOfTime ${textView.context.getString(
                R.string.days
            )}"
        }

        textView.text =
            "$prefix $strDay ${distanceHour.formatTimeUnit()} : ${distanceMin.formatTimeUnit()} : ${distanceS.formatTimeUnit()}"
    }

    /**
     * Pads a single digit to two places, so 5 becomes "05".
     */
    private fun Long.formatTimeUnit(): String = if (this in 0..9) "0$this" else "$this"
}
