/*
 * Declares the request for the leader user's base info and the view callback that receives it as a
 * possibly null UserPublicBean.
 */
package com.valrenor.shopsave.persenter.user

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.UserPublicBean

/**
 * 获取上级信息
 *
 */
interface GetLeaderUserBaseInfoContract {

    interface View : BaseView {
        /**
         * 获取上级信息
         *
         * @param data
         */
        fun psAPIgetLeaderUserBaseInfo(data: UserPublicBean?)
    }

    interface Data {
        /**
         * 获取上级信息
         *
         */
        fun APIgetLeaderUserBaseInfo()
    }
}
