package com.valrenor.shopsave.bean

/**
 * 加入购物车数据
 *
 * @property gourpBuy 是否是拼团
 * @property localCountry 用户选的国家
 * @property location 商品仓库
 * @property productId 商品ID
 * @property productSkuAttr 商品规格:"Color:Blue;Size:L"
 * @property productSkuId skuId
 * @property quantity 商品数量
 * @property normsImg 规格图
 * @property productTitle 商品名称
 * @property storeHouseCode 仓库编码
 * @property productType 商品类型
 * @property thumb 商品图
 * @constructor Create Cart add bean
 */
data class CartAddBean(
    val gourpBuy: Int,
    val localCountry: String,
    val location: Int,
    val productId: Long,
    val productSkuAttr: String,
    val productSkuId: Long,
    val quantity: Int,
    val normsImg: String,
    val productTitle: String,
    val storeHouseCode: String,
    val productType: Int,
    val thumb: String
){
    /**
     * 转换成map
     *
     */
    fun toMap(): Map<String, Any> {
        // Keys are spelled exactly like the properties, including "gourpBuy", so renaming a field
        // or key changes what a reader of this map finds. mapOf keeps this insertion order, and
        // every value is non-null.
        return mapOf("gourpBuy" to gourpBuy,"localCountry" to localCountry,"location" to location,"productId" to productId,"productSkuAttr" to productSkuAttr,"productSkuId" to productSkuId,"quantity" to quantity,"normsImg" to normsImg,"productTitle" to productTitle,"storeHouseCode" to storeHouseCode,"productType" to productType,"thumb" to thumb)
    }
}
