/*
 * Holds one country's address format, flag, phone-number, postcode, currency and status settings
 * as an immutable value, compared and copied across all twelve properties.
 */
package com.valrenor.shopsave.bean

data class CountryPhoneBean(
    val addressFormat: String,
    val id: Long,
    val isoCode2: String,
    val isoCode3: String,
    val name: String,
    val nationalFlag: String,
    val phoneNumberAttr: String,
    val phoneNumberAttrView: String,
    val phoneStatus: Int,
    val postcodeRequired: Boolean,
    val status: Boolean,
    val useCurrency: String
)
