/*
 * Immutable record of one mid page; its two category lists and language data may be null, so
 * callers must check them.
 */
package com.valrenor.shopsave.bean

data class SelfMidPagesBean(
    val countryCode: String,
    val createTime: String,
    val id: Int,
    val midPageSelfProductCategoryList: List<MidpageSelfProductCategoryVo>?,
    val midPageCustomCategoryList: List<CustomCategoryBean>?,
    val midpageSelfToLanguage: MidpageSelfToLanguage?,
    val status: Int,
    val title: String,
    val updateTime: String
)
