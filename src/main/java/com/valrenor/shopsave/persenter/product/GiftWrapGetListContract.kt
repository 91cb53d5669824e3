/*
 * Pairs a view callback that receives one page of gift wrap options with a call that requests that
 * page by number and size.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.GiftWrapListBean

interface GiftWrapGetListContract {
    interface View : BaseView {
        fun psAPIgiftWrapGetList(data: GiftWrapListBean)
    }

    interface Data {
        fun APIgiftWrapGetList(pageNum: Int, pageSize: Int)
    }
}
