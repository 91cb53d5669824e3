/*
 * Contract for the invite notice list: Data takes a userId plus paging, and the View receives a
 * MsgInviteBean page.
 */
package com.valrenor.shopsave.persenter.message

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.MsgInviteBean

/**
 * 邀请通知
 */
interface GetTeamInfoVoListContract {


    interface Data {
        fun APIgetTeamInfoVoList(userId: String, pageNum: Int, pageSize: Int)
    }

    interface View : BaseView {
        fun psAPIgetTeamInfoVoList(data: MsgInviteBean)
    }

}
