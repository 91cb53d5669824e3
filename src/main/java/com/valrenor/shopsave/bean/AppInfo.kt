/*
 * Holds a titled, dated entry with content, status, type and four related Long ids.
 */
package com.valrenor.shopsave.bean

data class AppInfo constructor(
    val chatInfoId: Long,
    val chatInfoType: Int,
    val content: String,
    val date: String,
    val profitInfoId: Long,
    val status: Int,
    val teamInfoId: Long,
    val title: String,
    val type: Int,
    val withdrawalInfoId: Long
)
