/*
 * Pairs a Data request taking only a userId with a View callback receiving a list of DayIncomeBean
 * entries.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.DayIncomeBean

public interface GetLastDailyCountContract {
    interface View : BaseView {
        fun psAPIgetLastDailyCount( dataList: List<DayIncomeBean>)
    }

    interface Data {
        fun APIgetLastDailyCount( userId: String)
    }
}
