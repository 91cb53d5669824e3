/*
 * Holds one product entry of an order: identifiers, quantity, image and title, with prices as
 * preformatted strings.
 */
package com.valrenor.shopsave.bean

data class OrderProDto (
    val currency: String,
    val formatProPrice: String,
    val formatSkuTotal: String,
    val orderNum: String,
    val proImg: String,
    val productId: Long,
    val  quantity: Int ,
    val showNorms: String,
    val title: String
    )
