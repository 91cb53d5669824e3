/*
 * Flips a view about its Y axis between 0 and 180 degrees while cross-fading two face views, all
 * played together on the library's animatorAgent; setTarget2 must assign the faces before prepare
 * reads them.
 */
package com.valrenor.shopsave.utils.others.yoyo

import android.animation.ObjectAnimator
import android.view.View
import com.valrenor.shopsave.utils.others.old.SizeUtils
import com.daimajia.androidanimations.library.BaseViewAnimator

class YoYoRotate180: BaseViewAnimator() {

    private lateinit var mForegroundView: View
    private lateinit var mBackgroundView: View

    override fun prepare(target: View?) {
        target?:return
        // A larger camera distance, here 16000 times the SizeUtils screen width, flattens the
        // perspective of the Y turn.
        target.cameraDistance = (16 * 1000 * SizeUtils.getScreenWidth(target.context)).toFloat()
        // Only an exact 180 returns to 0, and any other angle turns to 180. The keyframes are
        // evenly spaced, so 0,0,1,1 means each fade happens in the middle third.
        if(target.rotationY == 180f) {
            animatorAgent.playTogether(
                ObjectAnimator.ofFloat(target, "rotationY",target.rotationY, 0f),
                ObjectAnimator.ofFloat(mForegroundView, "alpha", 0f,0f,1f,1f),
                ObjectAnimator.ofFloat(mBackgroundView, "alpha", 1f,1f,0f,0f)
            )
        }else {
            animatorAgent.playTogether(
                ObjectAnimator.ofFloat(target, "rotationY",target.rotationY, 180f),
                ObjectAnimator.ofFloat(mForegroundView, "alpha", 1f,1f,0f,0f),
                ObjectAnimator.ofFloat(mBackgroundView, "alpha", 0f,0f,1f,1f)
            )
        }
    }

    fun setTarget2(target: View?,foregroundView: View,backgroundView: View): BaseViewAnimator {
        mForegroundView = foregroundView
        mBackgroundView = backgroundView
        prepare(target)
        return this
    }
}
