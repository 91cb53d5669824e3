/*
 * Holds one store's display strings, ids and flags together with a mutable ProductBean list; as a
 * data class, equality compares every field, list contents included.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.ProductBean

data class Store(
    val detail: String,
    val imageurl: String,
    val indexStoreId: Long,
    val productList: MutableList<ProductBean>,
    val storeId: Long,
    val storeProductNumber: Int,
    val storeUrl: String,
    val title: String,
    val starFlag: Int,
    val isGoAe: Int,
    val promotionFlag:String,
    val promotionType: String
)
