/*
 * Declares the invite code update request and the callback that receives the code along with the
 * server message.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView

// 更新邀请码
interface UpdateIndInvitorContract {

    interface Data { //网络处理
        fun APIupdateIndInvitor(inviteCode :String,isNewUser :Int);
    }

    interface View : BaseView { //本地UI操作
        fun psAPIupdateIndInvitor(inviteCode :String,msg: String);
    }
}
