/*
 * Slides the transaction text horizontally by writing each frame's animated value to its
 * translationX. The animator must produce Float values, or the cast throws.
 */
package app.ui.callback

import android.animation.ValueAnimator
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity

class TransactionAnimationListener(private val activity: ProductDetailsActivity) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.findViewById<TextView>(R.id.tv_transaction).translationX = animation.animatedValue as Float
    }
}
