/*
 * Declares the request for the feedback type list and the view callback that receives it as
 * BackTypeBean items.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.BackTypeBean

interface GetBackTypeListContract {
    interface Data {
        fun APIgetBackTypeList()
    }

    interface View : BaseView {
        fun psAPIgetBackTypeList(dataList: List<BackTypeBean>)
    }
}
