package app.request

import android.content.Context

/**
 * 描述:  购物车P
 */
class ShopCartPresenter(val context: Context, val view: ShopCartView)
