/*
 * Declares the paged transaction record query for an account, with an optional year-month filter,
 * and the view callback that receives a BillBean.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.BillBean

/**
 * @des 请求层与V层的数据交互
 */
interface PosTexchangeRecordContract {
    /**
     * m层供p调用方法
     */
    interface Data {
        //userAmountRecord/post_exchangeRecord 流水查询
        fun APIposTexchangeRecord(userAmountId:Long,pageNum:Int,pageSize:Int,yearMonth:String="")

    }

    /**
     * v层供p回调数据和更新ui
     */
    interface View : BaseView {
     fun psAPIposTexchangeRecord(data:BillBean)
    }
}
