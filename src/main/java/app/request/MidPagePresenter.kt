package app.request

import android.content.Context

/**
 * 描述: 中间页商品P
 */
class MidPagePresenter(val context: Context, val view:MidPageView) {
}
