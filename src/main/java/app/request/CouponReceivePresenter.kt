/*
 * Holds the context and the view that CouponReceiveCallback reports to.
 */
package app.request

import android.content.Context

class CouponReceivePresenter(val context: Context, val view: CouponReceiveView) {
}
