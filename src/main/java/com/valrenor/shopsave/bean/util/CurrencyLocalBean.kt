/*
 * Groups an Int img value with standardCode, info and symbol strings.
 */
package com.valrenor.shopsave.bean.util

data class CurrencyLocalBean(val img : Int, val standardCode : String, val info : String, val symbol : String)
