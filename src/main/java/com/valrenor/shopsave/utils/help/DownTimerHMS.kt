/*
 * Counts down and writes the remaining time into a TextView on each tick, after a message that is
 * loaded on the first tick. onTick shows the view and notifies the optional listener. It then
 * splits the remaining milliseconds into days, hours, minutes and seconds. onFinish writes zeros.
 * Without a TextView, both callbacks do nothing, so setOnTickListener must give one if the
 * constructor did not.
 */
package com.valrenor.shopsave.utils.help

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.valrenor.shopsave.R

/**
 * 时分秒倒计时
 */
class DownTimerHMS(
    private val millisInFuture: Long,
    private var mTv: TextView? = null,
    countDownInterval: Long = 1000L,
    private var mOnTickListener: OnTickListener? = null
) :
    CountDownTimer(millisInFuture, countDownInterval) {

    private var textContent:String = ""

    override fun onFinish() {
        if (mTv == null) return
        mTv!!.text = "$textContent 00:00:00"
    }

    override fun onTick(millisUntilFinished: Long) {
        if (mTv == null) return
        if(mTv!!.visibility == View.GONE) mTv!!.visibility = View.VISIBLE
        // The message is filled only here, so a finish before any tick shows no message.
        if (TextUtils.isEmpty(textContent)) textContent = mTv!!.context.getString(R.string.the_order_will_be_closed_in)
        if(mOnTickListener!= null) mOnTickListener!!.onTick(millisUntilFinished)

        // Example: 90061000 ms is 90061 s, which gives day 1, hh 1 (3661 / 3600), mm 1 (61 / 60)
        // and ss 1.
        val totalSeconds = millisUntilFinished / 1000
        //day
        var day = totalSeconds / (3600 * 24)
        var hh = (totalSeconds % (3600 * 24)) / 3600 // 时
        var mm = (totalSeconds % 3600) / 60  //分
        var ss = (totalSeconds % 60)

        var dayUnit = if (day > 1) mTv!!.context.getString(R.string.day) else mTv!!.context.getString(R.string.days)
        // When there are zero days, the day part is left out and only hh : mm : ss shows.
        var strDay =  if(day<=0) "" else  "$day $dayUnit"

        mTv!!.text = "$textContent ${strDay} ${completeDoubleDigits(hh)} : ${completeDoubleDigits(mm)} : ${completeDoubleDigits(ss)}"

    }

    fun setOnTickListener(tv: TextView,l:OnTickListener) {
        mTv = tv
        mOnTickListener = l
    }

    interface OnTickListener{
        fun onTick(millisUntilFinished: Long)
    }
}
