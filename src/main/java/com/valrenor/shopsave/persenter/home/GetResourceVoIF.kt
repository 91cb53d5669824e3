/*
 * Declares the region-typed resource request: Data fetches one region, and View receives a
 * BigHomeModelVo list plus that region type.
 */
package com.valrenor.shopsave.persenter.home

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.BigHomeModelVo

/*
*@desc 获取资讯数据
 */
interface GetResourceVoIF {

    interface View : BaseView {
        fun psAPIgetResourceVo(dataList: List<BigHomeModelVo>, regionType: Int)
    }

    interface Data {
        fun APIgetResourceVo(regionType: Int)
    }
}
