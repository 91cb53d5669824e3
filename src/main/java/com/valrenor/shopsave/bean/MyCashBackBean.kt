/*
 * Holds one sortable, titled entry whose jump may be null, unlike MsgPromotionRecord's required
 * Jump.
 */
package com.valrenor.shopsave.bean

data class MyCashBackBean(
    val createTime: String,
    val id: Int,
    val jump: Jump?,
    val jumpStr: String,
    val languageCode: String,
    val sort: Int,
    val title: String,
    val updateTime: String
)
