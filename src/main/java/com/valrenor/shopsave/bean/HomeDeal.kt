/*
 * Holds an integer type, default 0, plus optional ranks and a deal, both defaulting to null.
 */
package com.valrenor.shopsave.bean

data class HomeDeal (var iemType : Int=0, var ranks: List<Rank>? = null, var deals: DeaRecord? = null)
