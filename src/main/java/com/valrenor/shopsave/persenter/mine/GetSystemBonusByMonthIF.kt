/*
 * Declares a paged bonus query by numeric year and month, returning the same LaborIncomeBean as
 * the by-date query.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.LaborIncomeBean

interface GetSystemBonusByMonthIF {

    interface View : BaseView{
        fun psAPIgetSystemBonusByMonth(data: LaborIncomeBean)
    }

    interface Data {
        fun APIgetSystemBonusByMonth(pageNum: Int, pageSize: Int, year: Int, month: Int)

    }
}
