/*
 * Pairs a paged message-list request, whose category type defaults to 1, with the view callback
 * that receives its result.
 */
package com.valrenor.shopsave.persenter.chat

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.ChartListBean

interface PostMsgListContract {
    interface Data {
        fun APIpostMsgList(adminId: Long, pageNum: Int, pageSize: Int, categoryType: Int = 1)
    }

    interface View : BaseView {
        fun psAPIpostMsgList(data: ChartListBean)
    }
}
