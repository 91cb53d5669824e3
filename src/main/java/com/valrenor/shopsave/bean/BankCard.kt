/*
 * Holds an id plus separate display text and submit string values.
 */
package com.valrenor.shopsave.bean

data class BankCard constructor(
    val id: Long,
    val showContent: String,
    val submitParam: String
)
