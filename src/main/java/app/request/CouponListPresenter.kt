/*
 * Holds the context and the view that CouponListCallback reports to.
 */
package app.request

import android.content.Context

class CouponListPresenter(val context: Context, val view: CouponListView) {
}
