/*
 * Holds where a jump leads: a type code, link, page and product ids, the gp and czw values, deep
 * ids and flags. Every field has a default, so any of them can be left out.
 */
package com.valrenor.shopsave.bean

data class Jump(
    val deepIds: List<Int>? = null,
    val jumpType: Int = -1,
    val link: String = "",
    val pageId: String = "",
    val productId: String = "",
    val productsId: String = "",
    val gp1: String = "",
    val gp2: String = "",
    val needOpenApp: Boolean = false,//需要APP中打开跳转
    val czw_ur:String="",
    val czw_ac:String="",
    val sourceRegionType: Int? = 0,//URL呼起源头，默认 0
    val pointReciprocalType: Int? = 0,//URL呼起埋点，默认 0
) {
    /**
     * Replaces the data-class toString with one field per line, starting with a newline; czw_ur
     * and czw_ac are not printed.
     */
    override fun toString(): String {
        return "\n" +
                "jumpType:" + jumpType + "\n" +
                "link:" + link + "\n" +
                "pageId:" + pageId + "\n" +
                "productId:" + productId + "\n" +
                "productsId:" + productsId + "\n" +
                "gp1:" + gp1 + "\n" +
                "gp2:" + gp2 + "\n" +
                "deepIds:" + deepIds + "\n" +
                "needOpenApp:" + needOpenApp + "\n" +
                "sourceRegionType:"+sourceRegionType+"\n"+
                "pointReciprocalType:"+pointReciprocalType+"\n"
    }

    /**
     * Gives a single-line form with fields separated by spaces; it also leaves out czw_ur, czw_ac,
     * sourceRegionType and pointReciprocalType.
     */
    fun toString2(): String {
        return "jumpType:" + jumpType + " link:" + link + " pageId:" + pageId + " productId:" + productId+ " productsId:" + productsId + " gp1:" + gp1 + " gp2:" + gp2 + " deepIds:" + deepIds + " needOpenApp:" + needOpenApp
    }
}
