/*
 * Immutable pair of two strings, compared by value as a data class.
 */
package com.valrenor.shopsave.bean

data class SizeDataVo(
    val sizeKey: String,
    val sizeValue: String
)
