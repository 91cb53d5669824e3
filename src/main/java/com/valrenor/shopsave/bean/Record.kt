/*
 * Pairs an optional product list with optional store information.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.ProductBean

data class Record(
        val productList:List<ProductBean>?,  //商品信息
        val store: Store? //店铺信息
)
