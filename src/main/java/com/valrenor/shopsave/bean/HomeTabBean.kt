/*
 * Describes a tab by name, image, sort and type, with categoryIds as a single Long and an optional
 * SelfCategoryBean list.
 */
package com.valrenor.shopsave.bean

data class HomeTabBean(
    val categoryIds: Long,
    val image: String,
    val name: String,
    val sort: Int,
    val type: Int,
    val categoryList:List<SelfCategoryBean>?
)
