package com.valrenor.shopsave.utils.others.glide

import com.zhihu.matisse.filter.Filter

/**
 * The image picker's filter: keeps the picker to the image types the screen chose (no extra rule).
 */
class MatisseFilter : Filter()
