package app.request

import android.content.Context

/**
 * 描述: 优惠券商品列表
 */
class CouponPresenter(val context: Context, val view:CouponView)
