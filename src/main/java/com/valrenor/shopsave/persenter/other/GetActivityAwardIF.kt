/*
 * Pairs a no-argument award request with a View callback that receives the list of RewardH5Bean
 * items.
 */
package com.valrenor.shopsave.persenter.other

import com.valrenor.shopsave.bean.RewardH5Bean

interface GetActivityAwardIF {
    interface View : com.valrenor.shopsave.base.BaseView {
        fun psAPIgetActivityAward(dataList:List<RewardH5Bean>)
    }

    interface Data {
        fun APIgetActivityAward()
    }
}
