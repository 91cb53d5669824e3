package com.valrenor.shopsave.utils.others

import android.content.Context

/**
 * dp → px for the other version's views (written from its callers: dp2px only).
 */
object PixelChange {
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
