package com.valrenor.shopsave.utils.video

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JzvdStd

/**
 * The video page of a product banner: the Jiaozi standard player (setUp(url, title), its poster
 * image and controls).
 */
class ProductBannerVideo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : JzvdStd(context, attrs)
