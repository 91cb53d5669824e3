/*
 * Contract for fetching income by user id: the data side starts the request, and the view receives
 * a nullable MyIncomeBean.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.MyIncomeBean

interface UserAmountGetMyIncomeContract {
    interface View : BaseView {
        fun psAPIuserAmountGetMyIncome(data: MyIncomeBean?)
    }

    interface Data {
        fun APIuserAmountGetMyIncome(userId: String)
    }

}
