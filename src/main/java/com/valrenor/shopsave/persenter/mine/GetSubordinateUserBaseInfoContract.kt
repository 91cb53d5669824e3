/*
 * Declares a user-info lookup by user id and the View callback that receives the UserPublicBean.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.UserPublicBean

interface GetSubordinateUserBaseInfoContract {

    interface View : BaseView{
        fun psAPIgetSubordinateUserBaseInfo(data: UserPublicBean)
    }

    interface Data {
        fun APIgetSubordinateUserBaseInfo(userId: String)

    }
}
