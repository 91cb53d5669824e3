/*
 * Holds one cart line's quantity, ids and sale price, given both as a number and as preformatted
 * text.
 */
package com.valrenor.shopsave.bean

data class UpCartTotalBean(
    val quantity: Int,
    val salePrice: Double,
    val cartId: Long,
    val selfCouponId: Long,
    val productCode: String,
    val productSku: String,
    val skuId: Long,
    val formatSalePrice: String
)
