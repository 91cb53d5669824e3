/*
 * Flips a view around its vertical axis and crossfades a front view and a back view at the same
 * time. setViews must run first, because prepare reads the two lateinit face views. prepare picks
 * the direction from the current rotationY: at exactly 180 it turns back to 0 and shows the front,
 * and at any other value it turns to 180 and shows the back.
 */
package app.shop.animation

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

class FlipAnimator: BaseViewAnimator() {

    lateinit var mForegroundView: View
    lateinit var mBackgroundView: View

    fun setViews(target: View?, foregroundView: View, backgroundView: View): BaseViewAnimator {
        this.mForegroundView = foregroundView
        this.mBackgroundView = backgroundView
        this.prepare(target)
        return this
    }

    override fun prepare(target: View?) {
        target?.run {
            // Camera distance grows with screen density, which keeps the 3D perspective of the
            // flip alike across displays.
            cameraDistance = context.resources.displayMetrics.density * 16000

            if (rotationY == 180f) {
                // Each alpha track holds its start value for the first half, so the faces swap
                // around the midpoint of the turn.
                animatorAgent.playTogether(
                    ObjectAnimator.ofFloat(target, "rotationY", rotationY, 0f),
                    ObjectAnimator.ofFloat(mForegroundView, "alpha", 0f,0f,1f,1f),
                    ObjectAnimator.ofFloat(mBackgroundView, "alpha", 1f,1f,0f,0f)
                )
            } else {
                animatorAgent.playTogether(
                    ObjectAnimator.ofFloat(target, "rotationY", rotationY, 180f),
                    ObjectAnimator.ofFloat(mForegroundView, "alpha", 1f,1f,0f,0f),
                    ObjectAnimator.ofFloat(mBackgroundView, "alpha", 0f,0f,1f,1f)
                )
            }
        }
    }

}
