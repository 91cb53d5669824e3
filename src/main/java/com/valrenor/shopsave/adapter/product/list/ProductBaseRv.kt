/*
 * Holds shared list-item values for product adapters: a half-screen item width and the app's
 * current currency, both fixed when the adapter is built.
 */
package com.valrenor.shopsave.adapter.product.list

import android.content.Context
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.Currency
import app.config.AppRuntimeCache
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils
import com.valrenor.shopsave.utils.view.pop.ShareH5Pop

abstract class ProductBaseRv<T>(context: Context) : BaseRvAdapter<T>(),
    ShareH5Pop.OnShareListener {

    val itemWidth: Int
    val mInternational: Currency

    init {
        // Screen width minus three gaps of dp2px(context, 4f), split across two columns; if the
        // screen is 1080 px and dp2px returns 12, the width is (1080 - 36) / 2 = 522.
        itemWidth =
            (SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 2 * 2f) * 3) / 2
        mInternational = AppRuntimeCache.getInstance().getCurrency(context)
    }
}
