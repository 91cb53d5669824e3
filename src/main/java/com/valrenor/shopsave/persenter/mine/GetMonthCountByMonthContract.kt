/*
 * Pairs a Data request for one user's given year and month with a View callback receiving a single
 * MonthIncomeBean.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.MonthIncomeBean

public interface GetMonthCountByMonthContract {
    interface View : BaseView {
        fun psAPIgetMonthCountByMonth( data: MonthIncomeBean)
    }

    interface Data {
        fun APIgetMonthCountByMonth( userId: String, year:  Int, month: Int)
    }
}
