/*
 * Describes an order for a single product and SKU, and turns it into a map of request fields in
 * which some entries are added only under conditions.
 */
package com.valrenor.shopsave.bean

import android.text.TextUtils

data class UpOrderCreatProBean (
    val addressId: Long,    //   用户收货地址id
    val couponId: Long,    //   优惠券id
    val freight: Double,    //   订单运费
    val groupBuy: Int,    //   拼团购买
    val localCountry: String,    //   出货国家
    val location: Int,
    val orderSn: String,    //   商户订单编号
    val productId: Long,    //商品ID
    val quantity: Int,    //   购买数量
    val remark: String,    //  订单备注
    val skuId: Long,    //   SKU ID
    val type: Int,            //  订单类型
    val normsImg: String,    //   订单购买时规格的默认图片
    val productTitle: String,    //   订单购买的时候的默认标题
    val activityType: Int = 0,    //   订单活动类型
    val linkSign: String = "",      //   请求唯一值 可不传
    val promotionPrice: Double,   //   商品活动优惠价格
    val productType: Int,   //  商品类型，仅大于0时提交
)
{
    /**
     * Starts from a mutable map so the apply block can add conditional keys; these fifteen entries
     * are always present, even when empty or zero.
     */
    fun toMap(): Map<String, Any> = mutableMapOf(
        "addressId" to addressId,
        "couponId" to couponId,
        "freight" to freight,
        "groupBuy" to groupBuy,
        "localCountry" to localCountry,
        "location" to location,
        "orderSn" to orderSn,
        "productId" to productId,
        "quantity" to quantity,
        "remark" to remark,
        "skuId" to skuId,
        "type" to type,
        "normsImg" to normsImg,
        "productTitle" to productTitle,
        "activityType" to activityType
    ).apply {
        // linkSign defaults to an empty string, and an empty value leaves the key out entirely.
        if (!TextUtils.isEmpty(linkSign)) put("linkSign", linkSign)
        put("promotionPrice", promotionPrice)
        // Only a positive productType is sent: 2 adds productType=2, while 0 or a negative value
        // omits the key.
        if (productType > 0) {
            put("productType", productType)
        }
    }
}
