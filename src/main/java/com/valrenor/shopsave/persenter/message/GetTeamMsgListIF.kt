/*
 * Contract for the team message list, paged without a userId; its View receives MsgProfitBean, as
 * the profit message list does.
 */
package com.valrenor.shopsave.persenter.message

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.MsgProfitBean

/**
 * 团队消息列表
 */
interface GetTeamMsgListIF {


    interface Data {
        fun APIgetTeamMsgList(pageNum: Int, pageSize: Int)
    }

    interface View : BaseView {
        fun psAPIgetTeamMsgList(data: MsgProfitBean)
    }

}
