/*
 * Contract for loading a product pool by poolId. The view's loading and error callbacks come from
 * BaseView.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.ProductPoolBean

interface GetProductPoolModelIF {

    interface View :BaseView{
        fun psAPIgetProductPoolModel(data: ProductPoolBean)
    }

    interface Data{
        // poolId	Y
        fun APIgetProductPoolModel(poolId:Long)
    }
}
