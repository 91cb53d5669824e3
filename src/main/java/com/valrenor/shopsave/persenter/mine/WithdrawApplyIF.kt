/*
 * Contract for a withdrawal: the data side sends an amount id, a WithdrawUpBean list, a money
 * value and a method. The view gets back a nullable message.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.WithdrawUpBean

interface WithdrawApplyIF {
    interface View : BaseView {
        fun psAPIwithdrawApply(msg: String?)
    }

    interface Data {
        fun APIwithdrawApply(
            amountId: Long,
            fieldParamList: List<WithdrawUpBean>,
            money: Double,
            withdrawMethod: Int
        )
    }
}
