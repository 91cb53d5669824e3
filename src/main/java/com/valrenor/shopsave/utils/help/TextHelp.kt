/*
 * Replaces the middle of a string with asterisks so the value shows only in part.
 */
package com.valrenor.shopsave.utils.help

object TextHelp {
    /**
     * 对字符串进行中间打*处理
     */
    fun maskMiddle(msg:String?):String{
        // Null or empty input gives an empty string, and up to four characters gives a fixed
        // "****".
        if(msg.isNullOrEmpty()){
            return ""
        }
        val length = msg.length
        if (length <= 4) {
            return "****"
        }
        // For "abcdefghij", len=5 and star=2; the 0..len loop is inclusive, so six asterisks
        // replace indices 3 to 6, giving "abc******hij".
        val len: Int = length / 2
        val star = len / 2 //星号左右各有多少

        val sb = StringBuffer()
        for (i in 0..len) {
            sb.append("*")
        }
        val start: Int = len - star
        val end: Int = len + star
        return msg.replaceRange(start, end, sb.toString())
    }
}
