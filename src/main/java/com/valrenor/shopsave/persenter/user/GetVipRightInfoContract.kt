/*
 * Declares the request for a user's VIP right details by userId and the view callback that
 * receives them as a possibly null VipMoneyInfo.
 */
package com.valrenor.shopsave.persenter.user

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.VipMoneyInfo

/**
 * vip详情
 *
 */
interface GetVipRightInfoContract {

    interface View : BaseView {
        /**
         * vip详情
         *
         * @param data
         */
        fun psAPIgetVipRightInfo(data: VipMoneyInfo?)
    }

    interface Data {
        /**
         * vip详情
         *
         * @param userId
         */
        fun APIgetVipRightInfo(userId: String)
    }
}
