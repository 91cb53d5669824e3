/*
 * Contract for the promotion message list; its View receives MsgProfitBean, the same type the
 * profit message list uses.
 */
package com.valrenor.shopsave.persenter.message

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.MsgProfitBean

/**
 * 活动消息列表
 */
interface GetPromotionMsgListIF {


    interface Data {
        fun APIgetPromotionMsgList(pageNum: Int, pageSize: Int)
    }

    interface View : BaseView {
        fun psAPIgetPromotionMsgList(data: MsgProfitBean)
    }

}
