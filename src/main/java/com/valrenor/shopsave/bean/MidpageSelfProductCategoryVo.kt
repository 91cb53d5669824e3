/*
 * Category record with a non-null SelfProductBean list and an Int sortOrder; the generated
 * equality compares all seven fields.
 */
package com.valrenor.shopsave.bean

data class MidpageSelfProductCategoryVo(
    val id: Long,
    val categoryDesc: String,
    val categoryName: String,
    val countryCode: String,
    val image: String,
    val midpageSelfProductVoList: List<SelfProductBean>,
    val sortOrder: Int
)
