/*
 * Holds one rotation image and an optional Jump, which may be null.
 */
package com.valrenor.shopsave.bean

data class RotationImageBean(
        val image: String,
        val jump: Jump?
)
