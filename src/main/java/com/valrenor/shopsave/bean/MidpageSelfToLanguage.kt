/*
 * Holds one language's version of a mid page as immutable values: background and rotation images,
 * colors, title, coupons, banners and display switches.
 */
package com.valrenor.shopsave.bean

/**
 * Both lists are nullable, so readers must handle null apart from empty; the three isOpen switches
 * are Int values, not Boolean.
 */
data class MidpageSelfToLanguage(
    val backgroundImage: String,
    val createTime: String,
    val id: Int,
    val languageCode: String,
    val midPageCouponList: List<ProductCoupon>?,
    val midpageId: Int,
    val otherParameter: String,
    val productShowType: Int,
    val rotationImage: String,
    val shopsaveCouponIds: String,
    val midPageBannerVoList: List<MidPageBannerVo>?,
    val status: Int,
    val updateTime: String,
    val backgroundColor: String,
    val title: String,
    val isOpenClass: Int,
    val isOpenFilter: Int,
    val isOpenRankingList: Int

)
