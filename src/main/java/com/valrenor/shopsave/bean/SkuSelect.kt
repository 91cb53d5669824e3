/*
 * Mutable selection state; deepCopy builds a new instance but passes the same norm reference into
 * it.
 */
package com.valrenor.shopsave.bean

data class SkuSelect(
    var code: String = "",
    var skuSoftType: Int = 0,
    var type: Int = 1,
    var norm: Norm? = null
) {
    fun deepCopy(): SkuSelect {
        return SkuSelect(code = code, skuSoftType = skuSoftType, type = type, norm = norm)
    }

}
