/*
 * Immutable value holding one SKU's numeric prices, preformatted price strings, stock and
 * storehouse codes.
 */
package com.valrenor.shopsave.bean

/**
 * storehouseCode must be non-null, while storeHouseCode is a separate field that may be null.
 */
data class SiteSku(
    val skuId: Long,
    val localCountry: String,
    val originalPrice: Double,
    val formatOriginPrice: String,
    val productCode: String,
    val productSku: String,
    val salePrice: Double,
    val currency: String,
    val formatPrice: String,
    val stock: Int,
    val storehouseCode: String,
    val formatFalseBidSalePrice: String,
    val formatFalseBidOriginPrice: String,
    val storeHouseCode: String?
)
