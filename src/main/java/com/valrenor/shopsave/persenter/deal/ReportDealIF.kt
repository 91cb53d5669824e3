/*
 * Pairs the report request for one deal id with the view callback that receives its nullable
 * String result.
 */
package com.valrenor.shopsave.persenter.deal

import com.valrenor.shopsave.base.BaseView

interface ReportDealIF {

    interface Data {
        fun APIreportDeal(dealid: Long)
    }

    interface View : BaseView {
        fun psAPIreportDeal(data: String?)
    }

}
