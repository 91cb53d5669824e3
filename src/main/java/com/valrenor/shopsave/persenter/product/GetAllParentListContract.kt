/*
 * Declares the paged top-level category request. The callback's needStoreSP flag defaults to true
 * when a caller omits it.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AllCategoryBean

interface GetAllParentListContract {

    interface View: BaseView {
        //接口请求成功后的回调
        fun psAPIgetAllParentList(data: AllCategoryBean, needStoreSP: Boolean = true)
    }

    interface Data {
        //接口请求方法
        fun APIgetAllParentList(pageNum: Int, pageSize: Int)
    }

}
