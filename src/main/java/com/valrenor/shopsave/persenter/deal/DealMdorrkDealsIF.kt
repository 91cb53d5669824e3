/*
 * Contract for a paged Deals request keyed by a string code; View receives the resulting Deals
 * through psAPIdealMdorrkDeals.
 */
package com.valrenor.shopsave.persenter.deal

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.Deals

interface DealMdorrkDealsIF {

    //Data，请求数据的接口方法
    interface Data {
        //获取列表，
        fun APIdealMdorrkDeals(code: String, pageNum: Int, pageSize: Int)
    }

    //View为view层的接口,处理回调，以及基类继承的loadingView
    interface View : BaseView {
        //返回监听接口
        fun psAPIdealMdorrkDeals(data: Deals)
    }
}
