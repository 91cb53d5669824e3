package helper

import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout3

/**
 * Retry of the own-shop product page's error state: the details are requested again.
 */
class ErrorRetryListener(private val activity: SelfProductDetailsActivity) : LoadingFrameLayout3.ShimmerErrorClickListener {
    override fun onErrorClick() {
        activity.loadProductDetails()
    }
}
