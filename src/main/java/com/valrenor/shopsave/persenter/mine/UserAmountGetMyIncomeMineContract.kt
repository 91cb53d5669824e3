/*
 * Contract pairing a user-id request on the data side with a view callback that receives a
 * nullable MineIncomeBean.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.MineIncomeBean

interface UserAmountGetMyIncomeMineContract {
    interface View : BaseView {
        fun psAPIuserAmountGetMyIncomeMine(data: MineIncomeBean?)
    }

    interface Data {
        fun APIuserAmountGetMyIncomeMine(userId: String)
    }

}
