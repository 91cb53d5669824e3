/*
 * Update listener that writes each animated float into the window's alpha attribute; given a null
 * animation, it jumps straight to the last entry of values.
 */
package app.popup

import android.animation.ValueAnimator
import android.view.Window

class WindowAlphaListener(
    val dimmer: WindowDimmer,
    val values: FloatArray,
    val window: Window
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        if (animation == null) {
            val attrs = window.getAttributes()
            attrs.alpha = values.last()
            window.setAttributes(attrs)
        } else {
            val attrs = window.getAttributes()
            attrs.alpha = animation.animatedValue as Float
            window.setAttributes(attrs)
        }
    }
}
