/*
 * Declares a paged bonus query for one date string and the View callback that receives the
 * LaborIncomeBean.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.LaborIncomeBean

interface GetSystemBonusByDateIF {

    interface View : BaseView{
        fun psAPIgetSystemBonusByDate(data: LaborIncomeBean)
    }

    interface Data {
        fun APIgetSystemBonusByDate(pageNum: Int, pageSize: Int, date: String)

    }
}
