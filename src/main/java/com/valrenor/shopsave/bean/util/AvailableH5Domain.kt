/*
 * Carries a domain, policy and agreement strings plus a formServer flag; every field has a
 * default, so it can be built with no arguments.
 */
package com.valrenor.shopsave.bean.util

data class AvailableH5Domain(val h5Domain: String = "", val privacyPolicy: String = "", val userAgreement: String = "" ,
                             val formServer : Boolean = true, val dealAagreement : String = "") {

    /**
     * Prints each field on its own line as name:value.
     */
    override fun toString(): String {
        return "h5Domain:$h5Domain\nprivacyPolicy:$privacyPolicy\nuserAgreement:$userAgreement\nformServer:$formServer\ndealAagreement:$dealAagreement"
    }
}
