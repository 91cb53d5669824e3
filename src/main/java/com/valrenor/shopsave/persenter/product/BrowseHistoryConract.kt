/*
 * Declares the paged browsing-history request and the view callback that receives one page as an
 * AllCommodityBean.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AllCommodityBean

interface BrowseHistoryConract {

    interface View: BaseView {
        //接口请求成功后的回调
        fun psAPIbrowseHistory(data: AllCommodityBean)
    }

    interface Data {
        //接口请求方法
        fun APIbrowseHistory(pageNum: Int, pageSize: Int)
    }

}
