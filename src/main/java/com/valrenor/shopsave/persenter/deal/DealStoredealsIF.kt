/*
 * Contract for a paged deal list of one store filtered by status; Data takes the store string,
 * status and paging values, and View receives the resulting Deals.
 */
package com.valrenor.shopsave.persenter.deal

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.Deals

interface DealStoredealsIF {

        //Data，请求数据的接口方法
        interface Data {
            //获取列表，
            fun APIdealStoredeals(dealstore: String, status: Int, pageNum: Int,
                                  pageSize: Int)
        }

        //View为view层的接口,处理回调，以及基类继承的loadingView
        interface View : BaseView {
            //返回监听的数据
            fun psAPIdealStoredeals(data: Deals)
        }
}
