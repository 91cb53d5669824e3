/*
 * Declares the home section layout request: Data starts a fetch with no arguments, and View
 * receives the resulting list of models.
 */
package com.valrenor.shopsave.persenter.home

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.HomeModelBean

interface GetHomeLayoutListContract {
    interface View : BaseView {
        fun psAPIgetHomeLayoutList(dataList: List<HomeModelBean>, needStoreSP: Boolean = true)
    }

    interface Data {
        fun APIgetHomeLayoutList()
    }
}
