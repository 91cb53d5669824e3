/*
 * Pairs a paged deal request, filtered by category id and status, with the view callback receiving
 * a Deals result.
 */
package com.valrenor.shopsave.persenter.deal

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.Deals

interface DealBycategoryIdIF {
    interface Data {
        fun APIdealBycategoryId(categoryId: Long, pageNum: Int, pageSize: Int, status: Int)
    }

    interface View : BaseView {
        fun psAPIdealBycategoryId(data: Deals)
    }

}
