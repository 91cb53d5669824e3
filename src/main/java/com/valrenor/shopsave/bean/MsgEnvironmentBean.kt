/*
 * Mutable data class pairing an Int type with four String fields that default to empty.
 */
package com.valrenor.shopsave.bean

data class MsgEnvironmentBean(
    var type: Int,
    var gp1: String = "",
    var gp2: String = "",
    var gp3: String = "",
    var gp4: String = ""
) {
    /**
     * Joins the values with no separators, e.g. type=1, gp1="a", gp2="b" gives
     * MsgEnvironmentBean(type=1ab).
     */
    override fun toString(): String =
        "MsgEnvironmentBean(type=" + type + "" + gp1 + "" + gp2 + "" + gp3 + "" + gp4 + ")"
}
