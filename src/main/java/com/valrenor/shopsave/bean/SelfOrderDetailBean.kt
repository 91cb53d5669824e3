/*
 * Holds the full detail of one order as read-only values: the recipient, the address split into
 * province, city, area, street and site parts, the prices and times, the shipping data and the
 * ordered products. Several values come in two forms, such as payPrice beside formatPayPrice and
 * orderTime beside formatOrderTime, so display text stays apart from raw values. Status fields and
 * flags such as isPackage and isWaitPayCallback are plain Int codes, and nothing in this class
 * interprets them.
 */
package com.valrenor.shopsave.bean

/**
 * As a data class, its equals, hashCode, toString and copy cover every constructor property,
 * including the whole orderProDtoList. None of the properties can be null.
 */
data class SelfOrderDetailBean(
    val address: String,                            // 地址
    val area: String,                               // 地区县描述
    val city: String,                               // 地区市描述
    val currency: String,                           // 币种
    val email: String,                              // 邮箱
    val formatCouponPrice: String,                  // 优惠价格
    val formatFreight: String,                      // 运费
    val formatOrderTime: String,                    // 下单时间
    val formatPayPrice: String,                     // 支付价格
    val formatPayTime: String,                      // 支付时间
    val formatTotalPrice: String,                   // 总价
    val logisticsCompany: String,                   // 物流公司
    val logisticsNumber: String,                    // 物流单号
    val payPrice: Double,                           // 支付价格
    val name: String,                               // 姓名
    val orderId: Long,                              // 订单id
    val orderProDtoList: List<ShopsaveOrderProductDto>, // 商品列表
    val orderTime: String,                          // 下单时间
    val ordernum: String,                           // 订单号
    val payTime: String,                            // 支付时间
    val phone: String,                              // 电话
    val phoneNumberView: String,                    // 电话展示
    val province: String,                           // 地区省份描述
    val site: String,                               // 地区乡镇描述
    val street: String,                             // 地区街道描述
    val zipCode: String,                            // 邮编
    val orderStatus: Int,                           // 订单状态
    val isWaitPayCallback: Int,                     // 是否等待支付回调信息
    val timestamp: Long,                            // 时间戳
    val unpaidStatus: Int,                          // 未支付状态
    val localName: String,                          // 本地名称
    val localLogo: String,                          // 本地Logo
    val callbackUrl: String,                        // 回调网址
    val isPackage: Int,                             // 是否打包发货
    val shippedTimestamp: Long,                     // 发货时间戳
    val numberPackages: Int,                        // 包裹数量
    val formatPromotionPrice: String,               // 促销价格
)
