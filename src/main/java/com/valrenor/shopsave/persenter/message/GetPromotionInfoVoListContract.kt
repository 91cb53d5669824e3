/*
 * Declares the contract for the promotion notice list: the presenter implements Data with paging
 * only, and the View receives a MsgPromotionBean.
 */
package com.valrenor.shopsave.persenter.message

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.MsgPromotionBean

/**
 * 活动通知
 */
interface GetPromotionInfoVoListContract {


    interface Data {
        fun APIgetPromotionInfoVoList(pageNum: Int, pageSize: Int)
    }

    interface View : BaseView {
        fun psAPIgetPromotionInfoVoList(data: MsgPromotionBean)
    }

}
