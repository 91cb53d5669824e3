/*
 * Declares the lookup of the user's saved withdrawal accounts for one withdrawal method and the
 * callback that receives them.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.WithdrawMethodBean

/**
 * 查询已设置的支付方式
 */
interface GetAccountListIF {
    interface Data {
        fun APIgetAccountList(withdrawMethod: Int)
    }

    interface View : BaseView {
        fun psAPIgetAccountList(dataList: List<WithdrawMethodBean>)
    }
}
