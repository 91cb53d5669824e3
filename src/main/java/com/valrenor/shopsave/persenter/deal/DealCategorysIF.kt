/*
 * Contract for loading deal categories: Data starts the request without arguments, and View, which
 * also inherits BaseView, receives the resulting category list.
 */
package com.valrenor.shopsave.persenter.deal

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.DealCategoryBean

interface DealCategorysIF {
        //Data，请求数据的接口方法
        interface Data {
            //获取数据
            fun APIdealCategorys()
        }
        //View为view层的接口,处理回调，以及基类继承的loadingView
        interface View : BaseView {
            //返回监听的数据
            fun psAPIdealCategorys(dataList: List<DealCategoryBean>)
        }
}
