/*
 * Small view helpers: image URLs with the image parameter appended, a capped badge count, and a
 * self-run product's price block.
 */
package com.valrenor.shopsave.utils.help

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.config.AppRuntimeCache
import com.valrenor.shopsave.bean.SelfProductBean

/**
 * 图片地址加上服务端下发的图片参数(img_param)
 */
fun getImageUrl(url: String?, context: Context): String {
    // A null or empty URL gives an empty string rather than the bare image parameter.
    if (TextUtils.isEmpty(url)) return ""
    return url + AppRuntimeCache.getInstance().getImgParam(context)
}

/**
 * 红点数量: 0或负数隐藏, 超过99显示99
 */
fun setRedDot(textView: TextView, count: Int) {
    if (count > 0) {
        textView.visibility = View.VISIBLE
        // Example: 150 shows "99" with no plus sign, and 7 shows "7".
        textView.text = if (count > 99) "99" else count.toString()
    } else {
        textView.visibility = View.GONE
    }
}

/**
 * 自营商品的售价、原价(删除线)和折扣
 */
fun setProductPrice(
    @Suppress("UNUSED_PARAMETER") activity: Activity,
    product: SelfProductBean,
    sellUnit: TextView,
    sell: TextView,
    originalPrice: TextView,
    originalPercent: TextView
) {
    sellUnit.text = product.currency
    sell.text = product.formatPrice
    originalPrice.text = product.currency + product.formatOriginPrice
    // Assigning the flags replaces any flags the paint already had with only strike-through and
    // anti-alias.
    originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    // A missing discount or "0%" hides the label; otherwise "25%" shows as "-25%".
    if (TextUtils.isEmpty(product.discountFormat) || product.discountFormat == "0%") {
        originalPercent.visibility = View.GONE
    } else {
        originalPercent.text = "-" + product.discountFormat
        originalPercent.visibility = View.VISIBLE
    }
}
