package com.valrenor.shopsave.bean

/**
 * Cart bean
 *
 *
 * 购物车实体
 *
 * @property cartItemDtoList 商品列表
 * @property receivingCountry 收件国家
 * @property vunueUrl 仓库地址
 * @property flashSaleEndTime 限时购结束时间
 * @property targetTimeMillis 限时购商品倒计时的时间，时间戳毫秒
 * @constructor Create Cart bean
 */
data class CartBean(
    val cartItemDtoList: List<CartItemDto>?,
    val receivingCountry: String,
    val vunueUrl: String,
    var flashSaleEndTime: Long = 0,
    var targetTimeMillis: Long = 0,
)
