package app.display

import android.content.Context

/**
 * dp to pixel conversion with the device's display density.
 */
object DensityUtil {

    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
