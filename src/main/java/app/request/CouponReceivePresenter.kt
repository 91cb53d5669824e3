package app.request

import android.content.Context

/**
 * Holds the view that CouponReceiveCallback reports to through presenter.view.
 */
class CouponReceivePresenter(private val context: Context, val view: CouponReceiveView) {
}
