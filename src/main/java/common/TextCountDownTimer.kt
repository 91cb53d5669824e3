package common

import android.os.CountDownTimer
import android.widget.TextView
import com.valrenor.shopsave.utils.help.completeDoubleDigits

/**
 * Counts down and writes the time left into the given TextView as "HH : mm : ss" once a second;
 * at the end it shows zero.
 */
class TextCountDownTimer(millisInFuture: Long, private val textView: TextView) : CountDownTimer(millisInFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        val totalSeconds = millisUntilFinished / 1000
        textView.text = completeDoubleDigits(totalSeconds / 3600) + " : " + completeDoubleDigits(totalSeconds % 3600 / 60) +
                " : " + completeDoubleDigits(totalSeconds % 60)
    }

    override fun onFinish() {
        textView.text = "00 : 00 : 00"
    }
}
