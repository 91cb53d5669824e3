/*
 * Declares a list call whose type picks the source, with classId, selfProductId and the id list
 * defaulting to 0, 0 and empty. Also declares a callback that receives a nullable page.
 */
package com.valrenor.shopsave.persenter.self.pro

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.utils.net.BasePageData

interface SelfProListIF {


    interface View: BaseView {

        fun psSelfProList(data: BasePageData<SelfProductBean>?)
    }

    interface Data {

        fun SelfProList(type: Int,pageNum: Int, pageSize: Int,classId:Long = 0,selfProductId:Long = 0,selfProductIdList: List<Long> = emptyList())
    }

}
