/*
 * Slides a view down by 50dp, converted to pixels by DensityUtil.dp2px. The start is always 0, not
 * the current translationY, so replaying snaps the view back to its origin first.
 */
package com.valrenor.shopsave.utils.others.yoyo

import android.animation.ObjectAnimator
import android.view.View
import app.display.DensityUtil
import com.daimajia.androidanimations.library.BaseViewAnimator

class YoYoTranslationlToTop: BaseViewAnimator() {
    override fun prepare(target: View?) {
        target?:return
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "translationY", 0f, DensityUtil.dp2px(target.context,50f).toFloat())
        )
    }

    override fun setTarget(target: View?): BaseViewAnimator {
        prepare(target)
        return this
    }
}
