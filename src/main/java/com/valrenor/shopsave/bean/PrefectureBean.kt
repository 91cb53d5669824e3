/*
 * Describes a promotional zone with a page of self products, its time window, flash-sale end and
 * new-user flag.
 */
package com.valrenor.shopsave.bean

/**
 * selfProductDetailsVoPage is nullable, so a zone may arrive without any product page.
 */
data class PrefectureBean(

    val selfProductDetailsVoPage: BasePageData<SelfProductBean>?,
    val countryCode: String,
    val endTime: String,
    val flashSaleEndTime: Long,
    val startTime: String,
    val status: Int,
    val type: Int,
    val isNewUser: Int

)
