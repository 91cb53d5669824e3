/*
 * Describes one banner entry with an optional jump and extends SimpleBannerInfo.
 */
package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.entity.SimpleBannerInfo

data class Banner constructor(
        val bannerName: String,
        val clientType: Int,
        val countryCode: String,
        val id: Long,
        val image: String,
        val jump: Jump?,
        val jumpType: Int,
        val languageCode: String
):SimpleBannerInfo(){
    /**
     * The override answers with the image string, typed as Any.
     */
    override fun getXBannerUrl(): Any {
        return image
    }
}
