/*
 * Holds one deal's text, price strings, store and category codes, status flags and counters, and
 * can nest further records of the same type in dealDateList.
 */
package com.valrenor.shopsave.bean

/**
 * Equality and hashCode cover every constructor property, including the var counters and status
 * flags, so changing one alters the hash of a record already stored in a hash-based set or map
 * key; only dealDateList has a default, null.
 */
data class DeaRecord(
    var showNoDate: Boolean,
    val createTime: String,
    val createUserId: Int,
    val dealCode: String?,
    var dealCollection: Int,
    var dealCount: Int,
    val dealExpired: String,
    val dealExpiredDate: String,
    val dealExpiredStatus: Int,
    val dealHotStatus: Int,
    val dealImage: String,
    val dealLink: String?,
    val dealOriginprice: String,
    val dealPrice: String,
    var dealStep: Int,
    val dealStore: String,
    val dealLinkAfter: String,
    val dealCoupon: String,
    val dealText: String?,
    val dealNote: String,
    val dealCaptureTime: String,
    val dealTitle: String?,
    val dealType: String?,
    val id: Long,
    val updateTime: String,
    val updateUserId: Int,
    var dealPraiseStatus: Int,
    var dealStepStatus: Int,
    var dealCollectionStatus: Int,
    val dealDateList: List<DeaRecord>? = null,
    val dealBrandCode: String,
    val dealCategoryCode: String,
    val dealCategoryName: String,
    val categoryId: Long,
    val dealCommentCode: String,
    val dealStoreCode: String,
    val storeName: String,
    val dealDiscountPrice: String,
    val middleVos: List<MiddleVos>?
)
