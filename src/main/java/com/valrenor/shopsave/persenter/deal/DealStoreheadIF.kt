/*
 * Contract for a request that returns a DealPageHeadBean: Data takes a status, plus storeCode and
 * code, which both default to empty strings, and View receives the bean.
 */
package com.valrenor.shopsave.persenter.deal

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.DealPageHeadBean

 interface DealStoreheadIF{

    //Data，请求数据的接口方法
    interface Data {
        //获取数据
        fun APIdealStorehead(status: Int, storeCode: String = "",  code: String = "")
    }

    //View为view层的接口,处理回调，以及基类继承的loadingView
    interface View : BaseView {
        //返回监听的数据
        fun psAPIdealStorehead(data: DealPageHeadBean)
    }
}
