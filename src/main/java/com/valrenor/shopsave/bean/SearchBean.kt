/*
 * Mutable holder with an int tag defaulting to 0 and four nullable beans, each defaulting to null.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.ProductBean

data class SearchBean(
    var xItemType:Int=0,
    var productBean: ProductBean?=null,
    var alderelStoreBean: AlderelStoreBean?=null,
    var deaRecord: DeaRecord?=null,
    var selfProductBean: SelfProductBean?=null,
)
