/*
 * Holds a named banner with its description and images. Every field is required and non-null, and
 * fields typed Any accept any value.
 */
package com.valrenor.shopsave.bean

data class HomeBannerBean(
    val bannerDesc: String,
    val bannerImageList: List<BannerImage>,
    val createTime: Any,
    val createUserId: Any,
    val id: Any,
    val name: String,
    val status: Any,
    val typeId: Any,
    val updateTime: Any,
    val updateUserId: Any
)
