/*
 * Holds one shopping-cart line item as a Kotlin data class and lets callers take an independent
 * snapshot of it. Most properties are fixed at construction, while selection, availability,
 * quantity, SKU, coupon, delete state and thumbnail can be changed in place.
 */
package com.valrenor.shopsave.bean

/**
 * Data-class equality and hashing cover every constructor property, including the mutable ones, so
 * changing quantity or isSelect changes equals and hashCode.
 */
data class CartItemDto(

    var isSelect: Boolean = false,
    val addressLogicCountry: String,
    var available: Int,
    val cartId: Long,
    val classId: String,
    val createTime: String,
    val currency: String,
    val formatSalePrice: String,
    val gourpBuy: Int,
    val location: Int,
    val isMerge: Int,
    val localCountry: String,
    val proImg: String,
    val proStatus: Int,
    val productId: Long,
    val productSkuAttr: String,
    val showNorms: String?,

    var quantity: Int,

    val salePrice: Double,
    val skuOpenState: Int,
    val stock: Int,
    val supplierStatus: Int,
    val title: String,
    val unavailableMsg: String?,

    var productSkuId: Long,
    val reasonStatus: Int,
    var couponId: Long,
    val priceAfterFullReduction: Double,
    val productCouponVoList: List<ProductCoupon>?,
    val productCode: String,
    val productType: Int,
    val formatOriginPrice: String?,
    val activityIndcation: String?,

    var isDeleteStatus: Boolean = false,
    var thumb: String? = "",


) {
    /**
     * Builds a new instance from the current property values, so later edits to this item's var
     * fields do not affect the copy.
     */
    fun deepCopy(): CartItemDto {
        // Arguments are positional and must follow constructor order; many neighbours share a
        // type, so a swapped pair would still compile.
        return CartItemDto(
            isSelect,
            addressLogicCountry,
            available,
            cartId,
            classId,
            createTime,
            currency,
            formatSalePrice,
            gourpBuy,
            location,
            isMerge,
            localCountry,
            proImg,
            proStatus,
            productId,
            productSkuAttr,
            showNorms,
            quantity,
            salePrice,
            skuOpenState,
            stock,
            supplierStatus,
            title,
            unavailableMsg,
            productSkuId,
            reasonStatus,
            couponId,
            priceAfterFullReduction,
            productCouponVoList,
            productCode,
            productType,
            formatOriginPrice,
            activityIndcation,
            isDeleteStatus,
            thumb
        )
    }
}
