/*
 * Holds a name and title with an integer sort key.
 */
package com.valrenor.shopsave.bean

data class BackTypeBean constructor(
    val name: String,
    val title: String,
    val sort:Int
)
