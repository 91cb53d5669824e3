/*
 * Pairs a Data request taking a userId with a View callback receiving a list of MonthIncomeBean
 * entries.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.MonthIncomeBean

public interface GetLastMonthCountContract {
    interface View : BaseView {
        fun psAPIgetLastMonthCount( dataList: List<MonthIncomeBean>)
    }

    interface Data {
        fun APIgetLastMonthCount( userId: String)
    }
}
