/*
 * Declares the region-typed home data request: Data fetches one region with page defaults of 1 and
 * 3, and View receives the region type back alongside its data.
 */
package com.valrenor.shopsave.persenter.home

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.HomeAllModelBean

/**
 * 根据类型查询首页数据
 */
interface GetHomePageModelIF {
    interface View : BaseView {
        /**
         * @param regionType
         * 1表示金牌服务
         * 2 猜你喜欢的数据
         * 3 新手指导数据
         * 4 快报数据
         */
        fun psAPIgetHomePageModel(regionType: Int, data: HomeAllModelBean, needStoreSP: Boolean = true)
    }

    interface Data {
        fun APIgetHomePageModel(regionType: Int, pageNum: Int = 1, pageSize: Int = 3)
    }
}
