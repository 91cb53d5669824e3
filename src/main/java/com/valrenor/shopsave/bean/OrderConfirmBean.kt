/*
 * Carries the data for confirming an order; as a data class, its equality, hashCode and copy come
 * from its constructor fields.
 */
package com.valrenor.shopsave.bean

/**
 * Each Double amount has a matching preformatted String; the address, product list, coupon and
 * postage list may be null.
 */
data class OrderConfirmBean(val coupon:Double,val currency:String,val endTime:String,
    val formatCoupon:String,val formatShippin:String,val formatSubTotal:String,
    val formatTotal:String,val orderSn:String,val shipAddress: AddressBean?,val shippin:Double,
                            val shopsaveOrderProductDto:List<ShopsaveOrderProductDto>?,val startTime:String,val subtotal:Double,
                            val total:Double,val formatSavePrice:String,val productCouponVo: ProductCoupon?,
                            val postageList:List<PostageBean>?,val promotion:Double,val formatPromotion:String)
