package com.valrenor.shopsave.bean

import com.valrenor.shopsave.bean.util.ProductBean

/**
 * The trailing var fields are in the constructor, so equals and hashCode include them; changing
 * one after storing the object in a hash-based collection breaks lookups. Most absent ints default
 * to -1, not null.
 */
data class HomeModelVo(
    val showTime: Int = -1,
    val contentData: List<ContentData>? = null,
    val countryCode: String = "",
    val jump: Jump? = null,
    val languageCode: String = "",
    val layoutBackgroundColor: String = "",
    val layoutBackgroundImg: String = "",
    val layoutImg: String = "",
    val modelType: Int = -1,
    val regionType: Int = -1,
    val showType: Int = -1,
    val sortLayout: Int = -1,
    val layoutId: Long = -1,
    val wide: Int = -1,
    val high: Int = -1,
    val isTitleLine: Int = -1,
    val poolProductList: List<ProductBean?>? = null,
    val layoutTitle: String = "",
    val layoutTitleColor: String = "",
    val titleFontSize: Int = -1,
    val layoutSubTitle: String = "",
    val layoutSubTitleImg: String = "",
    val layoutSubTitleColor: String = "",
    val subTitleFontSize: Int = -1,
    val subTitleJump: Jump? = null,
    var selfProductDetailsVoList: List<SelfProductBean?>? = null,
    var isAddNew: Int? = null,
    var flashSaleEndTime: Long = 0,
    var targetTimeMillis: Long = 0L,  //目标结束时间
    var productNumber: Int =  0// 产品数量
)
