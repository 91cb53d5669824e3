/*
 * Declares the region-based model request: Data fetches one region with page defaults of 1 and 1,
 * and View gets the list back together with its region type.
 */
package com.valrenor.shopsave.persenter.home

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.HomeBean

interface GetModelVo_V2_0IF {

    interface View : BaseView {
        /*
        * @regionType 专区类型(regionType):1=新人新注册推荐,2=商家入驻推荐,3=热卖特价,4=精品推荐
        */
        fun psAPIgetModelVo_V2_0(dataList: List<HomeBean>, regionType: Int, needStoreSP: Boolean = true)
    }

    interface Data {
        fun APIgetModelVo_V2_0(regionType: Int, pageNum: Int = 1, pageSize: Int = 1)
    }

}
