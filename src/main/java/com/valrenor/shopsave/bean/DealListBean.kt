/*
 * Pairs an optional deals payload with an optional rank list, so readers must null-check both.
 */
package com.valrenor.shopsave.bean

data class DealListBean(
    val deals: Deals?,
    val ranks: List<Rank>?
)
