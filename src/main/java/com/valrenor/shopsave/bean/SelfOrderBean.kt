/*
 * Holds one order with preformatted time and price strings and its product list; timestamp is the
 * only var, so it can be reassigned after construction.
 */
package com.valrenor.shopsave.bean

data class SelfOrderBean(
    val currency: String,
    val formatOrderTime: String,
    val formatTotalPrice: String,
    val orderId: Long,
    val orderProDtoList: List<ShopsaveOrderProductDto>,
    val orderStatus: Int,
    val orderTime: String,
    val ordernum: String,
    val totalQuantity: Int,
    var timestamp: Long,
    val unpaidStatus: Int,
    val localName:String?,
    val callbackUrl:String?
)
