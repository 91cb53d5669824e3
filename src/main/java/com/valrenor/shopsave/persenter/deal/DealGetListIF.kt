/*
 * Contract for a filtered, paged deal list. Only page number and size are required; the defaults
 * (status -1, an empty title and empty code or tag lists) are the values the presenter leaves out
 * of the request, and View gets the resulting Deals.
 */
package com.valrenor.shopsave.persenter.deal

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.Deals

interface DealGetListIF {
        //Data，请求数据的接口方法
        interface Data {
            //获取列表，
            fun APIdealGetList(pageNum: Int, pageSize: Int,
                               status: Int = -1,
                               dealTitle: String = "" ,
                               codes:List<Long> = listOf(),
                                 tags:List<Long> = listOf())
        }

        //View为view层的接口,处理回调，以及基类继承的loadingView
        interface View : BaseView {
            //返回监听的数据
            fun psAPIdealGetList(data: Deals)
        }
}
