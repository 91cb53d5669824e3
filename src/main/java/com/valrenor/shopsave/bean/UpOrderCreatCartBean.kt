/*
 * Holds the fields of an order placed from cart entries and flattens them into a string-keyed map.
 */
package com.valrenor.shopsave.bean

//购物车下单
data class UpOrderCreatCartBean (
    val addressId: Long,       //  用户收货地址id
    val cartIds: List<Long>,   //  购物车id集合
    val couponPrice: Double,   //  优惠券码面额
    val freight: Double,       //  订单运费
    val orderSn: String,       //  商户订单编号
    val remark: String,       //  订单备注
    val type: Int,        //  订单类型
    val promotionPrice: Double, //  商品活动优惠价格
    ){
    /**
     * Keys match the property names one for one, and all eight entries are always present, even an
     * empty remark or cartIds list.
     */
    fun toMap(): Map<String, Any> = mapOf(
        "addressId" to addressId,
        "cartIds" to cartIds,
        "couponPrice" to couponPrice,
        "freight" to freight,
        "orderSn" to orderSn,
        "remark" to remark,
        "type" to type,
        "promotionPrice" to promotionPrice
    )
}
