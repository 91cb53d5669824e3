/*
 * Pairs a view callback that receives subcategories with a data call that requests them for one
 * parent category id.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AllCategoryBean

interface GetSubListByParentIdContract {

interface View : BaseView {
    fun psAPIgetSubListByParentId(data : AllCategoryBean)
}

interface Data {
    fun APIgetSubListByParentId(parentCategoryId : Long)
}
}
