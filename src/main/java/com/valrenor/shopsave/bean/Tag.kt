/*
 * Immutable record tying a productId to one tag's id, name and two images.
 */
package com.valrenor.shopsave.bean

data class Tag(
    val productId: Long,
    val tagId: Long,
    val tagImg: String,
    val detailTagImg: String,
    val tagName: String
)
