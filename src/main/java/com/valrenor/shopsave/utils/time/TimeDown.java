/*
 * Wraps Android CountDownTimer for two uses: a resend-style button that shows remaining seconds
 * and stays disabled until the count ends, and a generic countdown that forwards ticks and
 * completion to a listener. Both return an unstarted timer, so the caller must call start() and
 * cancel() it when the view goes away. Three helpers read today's year, 1-based month and day from
 * the default Calendar.
 */
package com.valrenor.shopsave.utils.time;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Calendar;

public class TimeDown {

    public static CountDownTimer timedown(final TextView tv, long time, final String finishtext) {
        // Ticks every 1000 ms for a total of time milliseconds.
        CountDownTimer downTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59 999 ms left shows "59s".
                tv.setText((millisUntilFinished / 1000) + "s");
                // Disabling on every tick keeps the view disabled for the whole countdown.
                // onFinish re-enables it and restores finishtext.
                tv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tv.setText(finishtext);
                tv.setEnabled(true);
            }
        };
        return downTimer;
    }

    public static CountDownTimer orderTimeDown(long time, long interval,  onTimeDownListener listener) {
        // Tick interval is caller-chosen, and the remaining milliseconds go straight to the
        // listener.
        CountDownTimer downTimer = new CountDownTimer(time, interval) {

            @Override
            public void onTick(long time) {
                listener.timeTick(time);
            }

            @Override
            public void onFinish() {
                listener.timeDown();
            }
        };
        return downTimer;
    }

    /**
     * Receives remaining milliseconds on each tick and one call when the countdown ends.
     */
    public interface onTimeDownListener {
        void timeDown();

        void timeTick(long millis);
    }

    public static int getYear() {
        Calendar calendar= Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }
    public static int getMonth() {
        Calendar calendar= Calendar.getInstance();
        // Calendar.MONTH is zero-based, so +1 yields 1–12.
        return calendar.get(Calendar.MONTH)+1;
    }
    public static int getDay() {
        Calendar calendar= Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
