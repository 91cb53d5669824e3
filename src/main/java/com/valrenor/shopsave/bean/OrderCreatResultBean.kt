/*
 * Result of creating an order: orderSn, name, phone, and realPayment with its display string.
 */
package com.valrenor.shopsave.bean

data class OrderCreatResultBean(
    val formatrealPayment:String,
val name:String,
val orderSn:String,
val phone:String,
val realPayment:Double)
