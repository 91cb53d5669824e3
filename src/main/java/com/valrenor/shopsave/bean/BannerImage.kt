/*
 * Holds one banner record and exposes only its image field through the SimpleBannerInfo override.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.entity.SimpleBannerInfo

data class BannerImage(
    val bannerId: Long,
    val bannerTypeId: Long,
    val createTime: String,
    val createUserId: Long,
    val id: Long,
    val image: String,
    val languageCode: String,
    val languageId: Long,
    val link: String,
    val productId: Long,
    val sortOrder: Int,
    val status: Int,
    val title: String,
    val type: Int,
    val updateTime: String,
    val updateUserId: Long
) : SimpleBannerInfo(){
    /**
     * Although the return type is Any, the value is always the image String.
     */
    override fun getXBannerUrl(): Any {
        return image
    }
}
