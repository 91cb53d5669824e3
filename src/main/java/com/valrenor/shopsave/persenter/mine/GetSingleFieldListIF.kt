/*
 * Declares a paged search that takes a search type and keywords, and the View callback that
 * receives the resulting SingleFieldList.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SingleFieldList

interface GetSingleFieldListIF {

    interface View : BaseView{
        fun psAPIgetSingleFieldList(data: SingleFieldList)
    }

    interface Data {
        fun APIgetSingleFieldList(pageNum: Int, pageSize: Int, searchType: String, keywords: String)

    }
}
