/*
 * Pairs an integer index with a title string as an immutable value.
 */
package com.valrenor.shopsave.bean

data class HomeRvAnchorPointBean(
    val index: Int,
    val title:String
)
