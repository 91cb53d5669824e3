/*
 * Event holding one of the codes below in tag1, with tag2 to tag4 as nullable payloads that
 * default to null when omitted.
 */
package com.valrenor.shopsave.utils.eventbus

class ETag8000Self @JvmOverloads constructor(
    var tag1: Int,
    var tag2: Any? = null,
    var tag3: Any? = null,
    var tag4: Any? = null,
) {

    companion object {
        /**
         * This has the same name as ETag7800Deal's constant, but its value is 8000, so the class
         * decides which one matches.
         */
        const val DEAL_REFRESH_COMMENT = 8000//交易详情 提交评论
        const val CART_CALCULATE_TOTAL = 8001//购物车商品选中数量变化
        const val CART_DELECT = 8002//购物车删除商品成功
        const val ORDER_CREAT = 8003//购物车创建订单成功
        const val ORDER_CLOSE_H5 = 8004//关闭h5页面，需要加载条
        const val REFRESH_CART = 8005//arrears界面购买后刷新购物车
        const val REFRESH_CART_COUNT = 8006//首页乒乓球刷新购物车数量
        const val ORDER_CLOSE_H5_CAN_LOADING = 8007//关闭h5页面，不加载条
    }
}
