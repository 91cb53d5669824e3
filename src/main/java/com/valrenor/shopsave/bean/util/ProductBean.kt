/*
 * Holds one product listing's data as a record: the sale, original, app and target prices, each as
 * a number with its own currency string and, for some, a preformatted display string. It also
 * carries commission and allowance amounts for buying yourself versus sharing, coupon fields, and
 * activity banner fields. Every property is read-only except favoriteFlag and favoriteNum, which
 * can be changed in place.
 */
package com.valrenor.shopsave.bean.util

import com.valrenor.shopsave.bean.CouponBean

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the
 * mutable favorite fields. Changing those fields therefore changes the hash of an instance already
 * stored in a set or map. A null coupouList is not equal to an empty one.
 */
data class ProductBean(
    val appSalePrice: Double,
    val appSalePriceCurrency: String,
    val maxCommissionFormat: String,//最大赚
    val sharePurchaseTotalCommissionFormat: String,//邀请他人下单，一共可赚
    val totalCommissionFormat: String,//我购买，一共可赚
    val maxCommission: Double,
    val commission: Double,
    val platAllowance: Double,
    val sharePurchasePlatAllowance: Double,
    val sharePurchaseCommission: Double,//邀请他人下单，一共可赚
    val commissionRate: String,
    val discount: String,
    val evaluateRate: Double,
    val featuredFlag: Int,
    val feedFlag: Int,
    val hotFlag: Int,
    val hotProductCommissionRate: String,
    val id: Long,
    val lastestVolume: Int, //销量
    val originalPrice: Double,
    val originalPriceCurrency: String,
    val platformProductType: String,
    val productDetailUrl: String,
    val productId: Long,
    val productMainImageUrl: String,
    val productSmallImageUrls: String,
    val productTitle: String,
    val productVideoUrl: String,
    val promotionLink: String,
    val promotionFlag: String,
    val promotionType: String,
    val countdown: Int,//倒计时时间
    val salePrice: Double,
    val salePriceCurrency: String,
    val secondLevelCategoryId: Long,
    val categoryId: Long,
    val shopId: Long,
    val shopUrl: String,
    val appSalePriceFormat: String, //应用商城展现价格
    val targetAppSalePrice: Double,
    val targetAppSalePriceCurrency: String,
    val originalPriceFormat: String,//原价格
    val targetOriginalPrice: Double,
    val targetOriginalPriceCurrency: String,
    val targetSalePrice: Double,
    val appUSDSalePrice: Double,
    var favoriteFlag: Int,
    var favoriteNum: Int, //收藏人数
    val targetSalePriceCurrency: String,
    val codeAvailabletimeStart: String,//优惠券有效时间
    val codeAvailabletimeEnd: String,//优惠券有效时间
    val codePromotionurl: String,//优惠券领取地址
    val promoCode: String,//优惠券code
    val codeValue: String,//优惠券价值
    val codeAmountFormat: String,//优惠券金额
    val codeAmount: Double,//优惠券金额
    val starFlag: Int,//星级
    val codeType: String,
    val coupouList: List<CouponBean>?, //优惠券列表
    val activityShowImg: String, //活动主题 banner 图片
    val activityPositionIndex: Int //活动下标
) : SelectBean()
