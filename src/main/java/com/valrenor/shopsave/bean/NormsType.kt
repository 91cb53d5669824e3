/*
 * Groups a product's spec options under one titled type, linked by product id and code.
 */
package com.valrenor.shopsave.bean

data class NormsType(
    val createTime: String,
    val id: Long,
    val productCode: String,
    val productId: Long,
    val title: String,
    val type: Int,
    val updateTime: String,
    val normList: List<Norm>
)
