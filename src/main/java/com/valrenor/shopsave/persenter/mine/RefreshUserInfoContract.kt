/*
 * Declares a parameterless user info refresh and the view callback that receives the resulting
 * UserInfoBean.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.UserInfoBean

// 刷新用户信息
interface RefreshUserInfoContract {

    interface Data { //网络处理
        fun APIrefreshUserInfo();
    }

    interface View : BaseView { //本地UI操作
        fun psAPIrefreshUserInfo(data: UserInfoBean);
    }
}
