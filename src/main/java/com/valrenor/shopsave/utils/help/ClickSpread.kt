/*
 * Throttles clicks on any View by keeping two Long values in the view's keyed tags: the time of
 * the last tap and the minimum gap between taps. setSingleClickListener stores the gap, then on
 * each click asks clickEnable, which compares the elapsed time with that gap and records the new
 * tap time. Only clicks that pass run the block.
 */
package com.valrenor.shopsave.utils.help

import android.view.View
import com.valrenor.shopsave.utils.Jlog

//防重复的延迟时间 默认500毫秒
const val CLICK_SINGLE_TIME = 500L

/**
 * 快速点击触发的时间间隔
 */
fun <T : View> T.setDelayTime(delay: Long = CLICK_SINGLE_TIME): T {
    setDelayTimeTag(delay)
    return this
}

// View的扩展点击
fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { block(it as T) }

// View的扩展延迟点击
fun <T : View> T.setSingleClickListener(time: Long = CLICK_SINGLE_TIME, block: (T) -> Unit) {
    setDelayTimeTag(time)
    setOnClickListener {
        // A rejected tap still updates the stored time, so steady rapid tapping keeps being
        // blocked. Exceptions from the block are caught and logged, so they do not leave the
        // listener.
        if (clickEnable())
            try {
                block(it as T)
            } catch (e: java.lang.Exception) {
                Jlog.e("setOnClickListener", "点击事件处理异常", e)
            }
    }
}

/**记录上次的触发时间的一个tag */
private fun <T : View> T.getTriggerLastTime(): Long {
    // With no tag yet, elapsed time is the current time plus 601, which passes any normal gap, so
    // the first tap is accepted.
    return if (getTag(1123460103) != null) getTag(1123460103) as Long
    else -601
}

private fun <T : View> T.setTriggerLastTime(triggerLastTime: Long) {
    setTag(1123460103, triggerLastTime)
}

private fun <T : View> T.getDelayTimeTag(): Long {
    return if (getTag(1123461123) != null)
        getTag(1123461123) as Long
    else
        CLICK_SINGLE_TIME
}

private fun <T : View> T.setDelayTimeTag(delay: Long) {
    setTag(1123461123, delay)
}

/**判断当前是否可以点击 */
internal fun <T : View> T.clickEnable(): Boolean {
    // Example with a 500 ms gap: taps at 1000 and 1300 give 300 elapsed and are rejected. A tap at
    // 1700 gives 400 from 1300 and is also rejected.
    var flag = false
    //当前系统时间
    val currentClickTime = System.currentTimeMillis()
    //间隔时间
    val elapsedTime = currentClickTime - getTriggerLastTime()
    //是否大于限制的时间间隔
    if (elapsedTime >= getDelayTimeTag()) {
        flag = true
    }
    //记录这次操作的的时间
    setTriggerLastTime(currentClickTime)
    return flag
}
