/*
 * Slides a view horizontally from its current translationX to the fixed targetF. When the view is
 * already there, prepare queues nothing, and setTarget just runs prepare and returns this for
 * chaining.
 */
package com.valrenor.shopsave.utils.others.yoyo

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

class YoYoTranslationlToLeft(private val targetF: Float): BaseViewAnimator() {
    override fun prepare(target: View?) {
        target?:return
        if(target.translationX == targetF) return
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "translationX", target.translationX, targetF)
        )
    }

    override fun setTarget(target: View?): BaseViewAnimator {
        prepare(target)
        return this
    }
}
