/*
 * Gives click feedback from a bit-flag setting: the value 1 plays a sound, the value 2 vibrates,
 * and a setting of 3 does both.
 */
package com.valrenor.shopsave.utils.device

import android.view.View

import unnamed.SpUtil

object BeepOrVibrateUtil {
    fun click(v: View) {
        val setting: Int =
            SpUtil.getBeepOrVibrateSetting(v.context)
        if (setting and 1 == 1) {//需要蜂鸣
            SoundPoolUtil.getInstance(v.context).play(SoundPoolUtil.MUSIC_TYPE_1)
        }
        if (setting and 2 == 2) {//需要震动
            ShockUtil.Vibrate(v.context, 100)
        }
    }
}
