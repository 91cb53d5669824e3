/*
 * Declares a product details request by product id, plus a view callback that receives a nullable
 * SelfProductBean.
 */
package com.valrenor.shopsave.persenter.self.pro

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SelfProductBean

interface SelfProDetailsIF {

    interface View: BaseView {

        fun psAPIselfProDetails(data: SelfProductBean?)
    }

    interface Data {

        fun APIselfProDetails(productId: Long)
    }

}
