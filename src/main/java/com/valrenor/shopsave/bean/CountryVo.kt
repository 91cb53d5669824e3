/*
 * Pairs a country code with its display name as an immutable value, equal only when both fields
 * match.
 */
package com.valrenor.shopsave.bean

data class CountryVo(
    val countryCode: String,
    val name: String
)
