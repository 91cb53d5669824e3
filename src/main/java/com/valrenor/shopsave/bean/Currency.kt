/*
 * Describes one selectable currency; only code can change after construction, and it defaults to
 * USD.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.SelectBean

data class Currency(
    var code: String = "USD",
    val currencySymbol: String = "",
    val nationalFlag: String = "",
    val targetTitle: String = ""
) : SelectBean() {

    /**
     * Returns the symbol followed by one space, so "€" becomes "€ ".
     */
    fun getCurrencySymbol2(): String {
        return "$currencySymbol "
    }
}
