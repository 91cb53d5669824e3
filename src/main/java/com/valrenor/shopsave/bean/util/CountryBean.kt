/*
 * Pairs an Int img value with a standard code and a name.
 */
package com.valrenor.shopsave.bean.util

data class CountryBean(val img : Int, val standardCode : String, val name : String)
