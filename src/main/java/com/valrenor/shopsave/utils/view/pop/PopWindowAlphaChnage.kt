/*
 * Animates the alpha of a window's attributes between the given values over 400 ms. It is used to
 * dim the screen while a pop is shown and to restore it on dismiss.
 */
package com.valrenor.shopsave.utils.view.pop

import android.animation.ValueAnimator
import android.view.Window
import android.view.WindowManager

/**
 * 单例对象，用于改变window的背景透明度
 * 弹出PopupWindow时 1～0.6
 * dismiss时 0.6～1
 */
class PopWindowAlphaChnage {

    companion object {
        @Volatile
        private var instance: PopWindowAlphaChnage? = null

        /**
         * A single animator in the companion, shared by every instance, so each new animaChange
         * replaces the listeners and values of any run in progress.
         */
        private val mAnimator: ValueAnimator = ValueAnimator.ofFloat()

        fun getInstance(): PopWindowAlphaChnage {
            return instance ?: synchronized(this) {
                instance =
                    PopWindowAlphaChnage()
                PopWindowAlphaChnage()
            }
        }
    }

    fun animaChange(values: FloatArray, window: Window?) {
        window ?: return
        mAnimator.duration = 400
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        mAnimator.removeAllUpdateListeners()
        mAnimator.addUpdateListener {
            val v = if (it == null) {
                values.last()
            } else {
                it.animatedValue as Float
            }
            changeBgAlpha(v, window)
        }
        mAnimator.setFloatValues(*values)
        mAnimator.start()
    }

    private fun changeBgAlpha(alpha: Float, window: Window) {
        val lp = window.attributes
        lp.alpha = alpha
        // Assigning the attributes back is what makes the window apply the changed alpha.
        window.attributes = lp
    }
}
