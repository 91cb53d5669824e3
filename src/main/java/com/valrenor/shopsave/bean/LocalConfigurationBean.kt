/*
 * Holds nullable country, currency and language, plus four optional strings that default to empty.
 */
package com.valrenor.shopsave.bean

data class LocalConfigurationBean(
    val country: Country?,
    val currency: Currency?,
    val language: Language?,
    val h5Domain: String? = "",
    val privacyPolicy: String? = "",
    val userAgreement: String? = "",
    val imgParam: String? =""
)
