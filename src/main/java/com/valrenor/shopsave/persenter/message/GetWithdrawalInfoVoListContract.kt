/*
 * Contract for the withdrawal notice list: Data takes a userId and paging values, and the View
 * receives one MsgWithdrawBean page.
 */
package com.valrenor.shopsave.persenter.message

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.MsgWithdrawBean

/**
 * 提现通知
 */
interface GetWithdrawalInfoVoListContract {


    interface Data {
        fun APIgetWithdrawalInfoVoList(userId: String, pageNum: Int, pageSize: Int)
    }

    interface View : BaseView {
        fun psAPIgetWithdrawalInfoVoList(data: MsgWithdrawBean)
    }

}
