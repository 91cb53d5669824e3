/*
 * Holds one trade record: a product, its promotion link, a user and a minute count.
 */
package com.valrenor.shopsave.bean

data class TradingDynamicsBean(
    val minute: Int,
    val productId: Long,
    val productTitle: String,
    val promotionLink: String,
    val user: String
)
