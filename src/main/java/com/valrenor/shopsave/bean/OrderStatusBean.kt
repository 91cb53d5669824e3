/*
 * Immutable holder pairing a string code and integer status with a message.
 */
package com.valrenor.shopsave.bean

data class OrderStatusBean(
    val code: String,
    val status: Int,
    val msg: String,
)
