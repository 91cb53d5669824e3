/*
 * Pairs the view callback that receives one WithdrawalDetailBean with the request that fetches it
 * by a Long detailId.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.WithdrawalDetailBean

interface GetWithdrawalDetailContract {
    interface View: BaseView {
        fun psAPIgetWithdrawalDetail(data: WithdrawalDetailBean)
    }
    interface Data {
        fun APIgetWithdrawalDetail(detailId:Long)
    }
}
