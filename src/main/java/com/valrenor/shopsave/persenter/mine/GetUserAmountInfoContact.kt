/*
 * Pairs the view callback that receives a WalletBean with the parameterless request that fetches
 * it.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.WalletBean

interface GetUserAmountInfoContact {
    interface View: BaseView {
        fun psAPIgetUserAmountInfo(data: WalletBean)
    }
    interface Data {
        fun APIgetUserAmountInfo()
    }
}
