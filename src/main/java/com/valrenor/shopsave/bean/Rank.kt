package com.valrenor.shopsave.bean

/**
 * Every field has a default; id stays -1 unless set, and dealType may be null.
 */
data class Rank(
        val showNoDate: Boolean = false, //服务端自定义字段，无内容展示标记
        val dealImage: String = "", //商品图片
        val dealPrice: String = "", //商品到手价格
        val dealOriginprice: String = "", //商品原价
        val dealCoupon: String = "", //商品赚金
        val dealTitle: String = "", //商品标题
        val dealType: String? = "", //商品来源结算模块
        val id: Long = -1L //商品id
)
