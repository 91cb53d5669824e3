/*
 * Pairs a deal record with a content module; both default to null, so either may be absent.
 */
package com.valrenor.shopsave.bean

data class DealModuleRecord(
    val deal: DeaRecord? = null,
    val module: ContentData? = null
)
