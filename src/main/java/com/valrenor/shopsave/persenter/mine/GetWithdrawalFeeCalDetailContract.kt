/*
 * Pairs the view callback that receives a WithDrawCalculateBean with the request that asks for
 * withdrawal fees from an amount and a method code.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.WithDrawCalculateBean

interface GetWithdrawalFeeCalDetailContract {
    interface View: BaseView {
        fun psAPIgetWithdrawalFeeCalDetail(data: WithDrawCalculateBean)
    }
    interface Data {
        fun APIgetWithdrawalFeeCalDetail(money:Double,withdrawMethod:Int)
    }
}
