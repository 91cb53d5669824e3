/*
 * Pairs a Data request taking userId and date with a View callback receiving a single
 * DayIncomeBean.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.DayIncomeBean

public interface GetDailyCountByDateContract {
    interface View : BaseView {
        fun psAPIgetDailyCountByDate( data: DayIncomeBean)
    }

    interface Data {
        fun APIgetDailyCountByDate( userId: String, date: String)
    }
}
