/*
 * Declares the two sides of the home icon request: Data starts a paged fetch, and View receives
 * the decoded result.
 */
package com.valrenor.shopsave.persenter.home

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.HomeSmallFunBean

interface GetHomeIconListContract {
    interface View : BaseView {
        fun psAPIgetHomeIconList(data: HomeSmallFunBean, needStoreSP: Boolean = true)
    }

    interface Data {
        fun APIgetHomeIconList(pageNum: Int, pageSize: Int)
    }
}
