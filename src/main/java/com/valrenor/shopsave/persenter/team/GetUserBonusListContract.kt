package com.valrenor.shopsave.persenter.team

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.BonusListBean

/**
 * 分红记录
 *
 */
interface GetUserBonusListContract {

    /**
     * Receives one page of bonus records; data is null when the response carries none.
     */
    interface View : BaseView {
        /**
         * 分红记录
         *
         * @param data
         */
        fun psAPIgetUserBonusList(data: BonusListBean?)
    }

    /**
     * A status of 0 means no filter, and the request then leaves the status parameter out.
     */
    interface Data {
        /**
         * 分红记录
         *
         * @param month
         * @param status 分红状态，为0时不传
         * @param pageNum
         * @param pageSize
         */
        fun APIgetUserBonusList(month: String, status: Int, pageNum: Int, pageSize: Int)
    }
}
