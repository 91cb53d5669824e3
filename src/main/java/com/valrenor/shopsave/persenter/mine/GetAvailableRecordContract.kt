/*
 * Declares the request for the user's withdrawal records and the view callback that receives them
 * as RecordBean items.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.RecordBean

interface GetAvailableRecordContract {
    /**
     * 查询用户已提现记录
     */
    interface Data {
        fun APIgetAvailableRecord()
    }

    interface View : BaseView {
        fun psAPIgetAvailableRecord(dataList: List<RecordBean>)
    }
}
