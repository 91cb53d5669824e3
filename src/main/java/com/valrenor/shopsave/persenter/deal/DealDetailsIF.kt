/*
 * Contract for loading one deal record by id; changeLike, false unless given, is handed back to
 * View together with the record.
 */
package com.valrenor.shopsave.persenter.deal

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.DeaRecord

interface DealDetailsIF {

    /**
     * 获取数据请求接口
     */
    interface Data {
        //获取数据
        fun APIdealDetails(dealid: Long, changeLike: Boolean = false)
    }

    //View为view层的接口,处理回调，以及基类继承的loadingView
    interface View : BaseView {
        //返回监听接口
        fun psAPIdealDetails(data: DeaRecord,changeLike: Boolean)
    }
}
