/*
 * Wraps a single search tag name as a data class.
 */
package com.valrenor.shopsave.bean

data class ProductTag(
        val searchTagName: String
)
