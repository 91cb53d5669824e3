/*
 * Holds one address class entry as a data class with value-based equality.
 */
package com.valrenor.shopsave.bean

/**
 * All properties have defaults, so no-argument construction works; only sort accepts null.
 */
data class AddressClassBean(val id: Long = -1,
                            val img: String ="",
                            val phoneView: String= "",
                            val initials: String= "",
                            val countryCode: String = "",
                            val name: String  ="",
                            val sort: Int ?= -1,
                            val isExistProvince: Int = 0)
