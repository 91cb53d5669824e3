package error

import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2

/**
 * Error-view click actions shared by pages that have nothing to retry.
 */
object ErrorClickActions {
    /** Tapping the error view only brings back the loading state the layout shows itself. */
    @JvmField
    val DEFAULT_LISTENER = LoadingFrameLayout2.ErrorClickListener { }
}
