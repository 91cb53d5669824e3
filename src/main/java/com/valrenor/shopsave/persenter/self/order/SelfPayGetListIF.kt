/*
 * Contract for loading a PayBean list for an order given its orderSn; results arrive at
 * psAPIselfPayGetList.
 */
package com.valrenor.shopsave.persenter.self.order

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.PayBean

interface SelfPayGetListIF {
    interface View : BaseView {
        fun psAPIselfPayGetList(dataList: MutableList<PayBean>)
    }

    interface Data {
        fun APIselfPayGetList(orderSn: String)
    }
}
