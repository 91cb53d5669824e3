/*
 * Fades a window's alpha through the given float values with a ValueAnimator held in the companion
 * object, so every WindowDimmer shares that one animator.
 */
package app.popup

import android.animation.ValueAnimator
import android.view.Window
import android.view.WindowManager

class WindowDimmer {
    companion object {
            @Volatile
            private var instance: WindowDimmer? = null
            private val animator: ValueAnimator =  ValueAnimator.ofFloat()
            fun getInstance(): WindowDimmer {
                return instance ?: synchronized(this) {
                    instance = WindowDimmer()
                    WindowDimmer()
                }
            }

    }
    fun dimWindow(values: FloatArray, window: Window?, duration:Long) {
        if (window == null) {
            return
        }
        // A duration of -1 or lower means the 400 ms default, and 0 makes the change instant.
        if(duration<=-1){
            animator.duration = 400
        }else{
            animator.duration =duration
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Clearing old listeners first lets a later call, such as the dismiss fade, take over the
        // shared animator instead of two listeners writing alpha.
        animator.removeAllUpdateListeners()
        animator.addUpdateListener(WindowAlphaListener(this,values, window))
        animator.setFloatValues(*values)
        animator.start()
    }
}
