/*
 * Holds the context and CouponView that StoreCouponCallback reports through.
 */
package app.account

import android.content.Context

class StoreCouponPresenter(val context: Context, val view: CouponView){}
