/*
 * Declares a paged product list request keyed by a coupon id, plus a view callback that receives a
 * nullable page of SelfProductBean.
 */
package com.valrenor.shopsave.persenter.self.pro

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.utils.net.BasePageData

interface SelfProByProductIF {


    interface View: BaseView {

        fun psAPIselfProByProduct(data: BasePageData<SelfProductBean>?)
    }

    interface Data {

        fun APIselfProByProduct(couponId: Long, pageNum: Int, pageSize: Int)
    }

}
