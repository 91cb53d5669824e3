/*
 * Immutable record of one social platform's status, name, image and property list.
 */
package com.valrenor.shopsave.bean

data class SociaAccountBean(
    val openStatus: Int,
    val platImage: String,
    val platName: String,
    val properties: List<Property>,
    val socialPlatformsId: Long
)
