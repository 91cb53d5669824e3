/*
 * Wraps a single HomeModelVo under the resourcePositionVo field.
 */
package com.valrenor.shopsave.bean

data class BigHomeModelVo(
    val resourcePositionVo: HomeModelVo
)
