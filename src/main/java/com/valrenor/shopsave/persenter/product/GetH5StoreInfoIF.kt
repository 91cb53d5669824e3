/*
 * Contract for loading one online store's info. View receives the result, while its loading and
 * error callbacks come from BaseView.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SingleBrandBean

interface GetH5StoreInfoIF {

    interface View :BaseView{
        fun psAPIgetH5StoreInfo(data: SingleBrandBean)
    }

    interface Data{
        //        indexStoreId	Y	线上超市id
        fun APIgetH5StoreInfo(indexStoreId:Long)
    }
}
