/*
 * Pairs the view callback that receives one WithdrawDetailBean with the request that fetches
 * withdrawal records by page number and size.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.WithdrawDetailBean

interface GetWithdrawalRecordContract {
    interface View: BaseView {
        fun psAPIgetWithdrawalRecord(data: WithdrawDetailBean)
    }
    interface Data {
        fun APIgetWithdrawalRecord(pageNum:Int,pageSize: Int)
    }
}
