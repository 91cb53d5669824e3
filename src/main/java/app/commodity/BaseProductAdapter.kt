/*
 * Base for product list adapters: works out a two-column item width and reads the currency once,
 * when the adapter is built.
 */
package app.commodity

import adapter.base.BaseListAdapter
import android.content.Context
import app.popup.SharePopup
import app.config.AppRuntimeCache
import app.display.DensityUtil

abstract class BaseProductAdapter<T>(context: Context) : BaseListAdapter<T>(), SharePopup.OnShareListener {
    /** 商品宽度单位px */
    protected val itemWidth = (context.resources.displayMetrics.widthPixels - 3 * DensityUtil.dp2px(context, 4f)) / 2
    protected val currency = AppRuntimeCache.getInstance().getCurrency(context)
}
