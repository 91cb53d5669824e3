package com.valrenor.shopsave.bean

/**
 * 商品是否可以配送的查询结果
 *
 * @property information 提示信息
 * @property productCode 商品编码
 * @property status 配送状态
 * @constructor 创建商品配送查询结果
 */
data class CantDeliverBean(
    val information: String,
    val productCode: String,
    val status: Int
)
