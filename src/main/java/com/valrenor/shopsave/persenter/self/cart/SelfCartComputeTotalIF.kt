/*
 * Contract for asking the server to total selected cart lines.
 */
package com.valrenor.shopsave.persenter.self.cart

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.CartItemDto
import com.valrenor.shopsave.bean.CartTotalBean
import com.valrenor.shopsave.bean.UpCartTotalBean

interface SelfCartComputeTotalIF {
    interface View : BaseView {
        /**
         * positions and localData are the values passed to the request, returned untouched, and
         * data may be null.
         */
        fun psAPIselfCartComputeTotal(positions: List<Int>, localData: CartItemDto?, data: CartTotalBean?)
    }

    interface Data {
        fun APIselfCartComputeTotal(positions: List<Int>, localData: CartItemDto?, upDataList: List<UpCartTotalBean>)
    }
}
