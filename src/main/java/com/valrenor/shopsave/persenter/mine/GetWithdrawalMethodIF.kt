/*
 * Pairs a view callback that receives withdrawal methods along with the requested method code, and
 * a request whose code defaults to 0.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.WithdrawMethodBean

interface GetWithdrawalMethodIF {
    interface View: BaseView {
        fun psAPIgetWithdrawalMethod(dataList: List<WithdrawMethodBean>,withdrawMethod:Int)
    }
    interface Data {
        fun APIgetWithdrawalMethod(withdrawMethod:Int = 0)
    }
}
