/*
 * Declares the contract for the profit message list: the presenter implements Data, and the screen
 * implements View to receive the page.
 */
package com.valrenor.shopsave.persenter.message

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.MsgProfitBean

/**
 * 收益消息列表
 */
interface GetProfitMsgListIF {


    interface Data {
        fun APIgetProfitMsgList(pageNum: Int, pageSize: Int)
    }

    interface View : BaseView {
        fun psAPIgetProfitMsgList(data: MsgProfitBean)
    }

}
