/*
 * Moves a view by a stored offset while shrinking it to nothing, built on the BaseViewAnimator
 * framework. setTargetOffset stores the offsets before it calls super.setTarget, and prepare reads
 * them when it builds the translate and scale animators that play together.
 */
package app.shop.animation

import android.animation.ObjectAnimator
import android.view.View
import app.log.DebugLog
import com.daimajia.androidanimations.library.BaseViewAnimator

class AddCartAnimator : BaseViewAnimator()  {
    val logTag = "YoYoAddCart"

    var targetX = 0f
    var targetY = 0f

    fun setTargetOffset(target: View?, x: Float, y: Float): BaseViewAnimator {
        targetX = x
        targetY = y
        DebugLog.logInfo(logTag, "写入加购动画数据targetX:$x targetY:$y")
        return super.setTarget(target)
    }

    override fun prepare(target: View?) {
        target?.let {

            animatorAgent.playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0f, targetX),
                ObjectAnimator.ofFloat(target, "translationY", 0f, -targetY),
                ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.9f, 0.8f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f, 0.2f, 0.2f, 0f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.9f, 0.8f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f, 0.2f, 0.2f, 0f)
            );
        }
    }
}
