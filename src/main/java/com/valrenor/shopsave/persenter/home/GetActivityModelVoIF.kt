/*
 * Contract for fetching activity models; paging defaults to -1, meaning omitted, and the view
 * receives a list.
 */
package com.valrenor.shopsave.persenter.home

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.ActivityModelBean

interface GetActivityModelVoIF {
    interface Data {
        fun APIgetActivityModelVo(pageNum: Int = -1, pageSize: Int = -1)
    }

    interface View : BaseView {
        fun psAPIgetActivityModelVo(dataList: List<ActivityModelBean>)
    }
}
