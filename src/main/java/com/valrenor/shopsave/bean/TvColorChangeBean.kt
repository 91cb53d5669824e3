/*
 * Pairs a text with an integer index that is never checked against the text's length.
 */
package com.valrenor.shopsave.bean

data class TvColorChangeBean(
    val text: String,
    val starIndex: Int
)
