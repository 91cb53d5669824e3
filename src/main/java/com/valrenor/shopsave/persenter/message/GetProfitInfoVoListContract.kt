/*
 * Pairs a paged request for one user's profit info on Data, which takes pageNum and pageSize, with
 * View's MsgIncomeBean callback.
 */
package com.valrenor.shopsave.persenter.message

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.MsgIncomeBean

interface GetProfitInfoVoListContract {
    interface Data{
        fun APIgetProfitInfoVoList(userId:String,pageNum:Int,pageSize:Int)
    }
    interface View:BaseView{
        fun psAPIgetProfitInfoVoList(data:MsgIncomeBean)
    }
}
