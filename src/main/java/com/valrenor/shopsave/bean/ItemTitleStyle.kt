/*
 * Holds a single text field that defaults to empty and can be reassigned.
 */
package com.valrenor.shopsave.bean

data class ItemTitleStyle(
    var xitemSize: String = ""
)
