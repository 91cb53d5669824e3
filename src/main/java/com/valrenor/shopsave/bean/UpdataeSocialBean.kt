/*
 * Carries one social platform property record with its certification and open-status fields.
 */
package com.valrenor.shopsave.bean

data class UpdataeSocialBean(
    val certFlag: Int,
    val certType: String?,
    val openStatus: Int,
    val propertiesId: Long,
    val propertiesName: String,
    val propertiesValue: String,
    val socialPlatformsId: Long
)
