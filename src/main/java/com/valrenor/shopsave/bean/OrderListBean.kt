/*
 * Wraps one page of OrderBean records with its paging counters.
 */
package com.valrenor.shopsave.bean

data class OrderListBean(val current:Int,val pages:Int,val records:List<OrderBean>,val searchCount:Boolean,val size:Int,val total:Int)
