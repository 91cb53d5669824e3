/*
 * Immutable record with a Long id, an Int middleBackType and four non-null strings.
 */
package com.valrenor.shopsave.bean

data class MiddleVos(
    val dealCountry: String,
    val id: Long,
    val middleBackType: Int,
    val middleCode: String,
    val middleName: String,
    val middleRule: String
)
