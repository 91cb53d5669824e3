/*
 * Pairs a paged request for collected deals with the view callback that receives a Deals result.
 */
package com.valrenor.shopsave.persenter.deal

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.Deals

interface CollectionDealsIF {
    interface  Data{
        fun APIcollectionDeals(pageNum:Int, pageSize:Int)
    }

    interface View: BaseView {
        fun psAPIcollectionDeals(data:Deals)
    }
}
