/*
 * Pairs a list request keyed by one code string with the view callback that receives the store
 * list.
 */
package com.valrenor.shopsave.persenter.deal

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AlderelStoreBean

interface AdmintadListIF {
    interface  Data{
        fun APIadmintadList(code:String)
    }

    interface View: BaseView {
        fun psAPIadmintadList(dataList:MutableList<AlderelStoreBean>)
    }
}
