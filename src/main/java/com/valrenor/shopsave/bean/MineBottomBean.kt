/*
 * Holds an entry's title, image and optional jump.
 */
package com.valrenor.shopsave.bean

/**
 * The jump may be null.
 */
data class MineBottomBean(
    val appTitle: String,
    val image: String,
    val jump: Jump?
)
