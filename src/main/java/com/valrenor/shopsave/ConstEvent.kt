/*
 * Event codes "0" and "100" to "107", held as Strings, so they are compared as text, not as
 * numbers.
 */
package com.valrenor.shopsave

// ae事件常量
const val ae_pro_activity_0: String = "0"
const val ae_pro_activity_100: String = "100"
const val ae_pro_activity_101: String = "101"
const val ae_pro_activity_102: String = "102"
const val ae_pro_activity_103: String = "103"
const val ae_pro_activity_104: String = "104"
const val ae_pro_activity_105: String = "105"
const val ae_pro_activity_106: String = "106"
const val ae_pro_activity_107: String = "107"
