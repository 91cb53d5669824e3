/*
 * Category group of cart products; mutable isSelect also affects equals and hashCode.
 */
package com.valrenor.shopsave.bean

data class CartPd(
    val id:Long,
    val categoryDesc:String,
    val categoryName:String,
    val selfProductDetailsVoList:List<SelfProductBean>,
    var isSelect: Boolean = false
)
