package presenter

import android.content.Context

/**
 * 供回调方法调用页面方法的管理类
 */
class PresenterContext(@JvmField val context: Context, @JvmField val view: CartCountView)
