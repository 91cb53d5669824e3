/*
 * Pairs the parameterless tag request with the view callback that receives a nullable, mutable
 * list of DealFilterTagBean.
 */
package com.valrenor.shopsave.persenter.deal

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.DealFilterTagBean

interface DealTagsIF {

    interface Data {
        fun APIdealTags()
    }

    interface View : BaseView {
        fun psAPIdealTags(dataList: MutableList<DealFilterTagBean>?)
    }

}
