/*
 * Describes one product spec option, with reassignable code, status, image and size-list fields.
 */
package com.valrenor.shopsave.bean

data class Norm(
    var code: String,
    val thumb: String?,
    val title: String,
    var typeStatus: Int,
    var skuSoftType: Int,
    var propertyImgs: String?,
    var sizeDataVoList: List<SizeDataVo>?
){
    /**
     * Copies field references only, so the returned Norm shares the same sizeDataVoList object.
     */
    fun deepCopy(): Norm {
        return Norm(
            code,
            thumb,
            title,
            typeStatus,
            skuSoftType,
            propertyImgs,
            sizeDataVoList
        )
    }
}
