/*
 * Declares a verification code request taking a type and a contact value, and the callback for the
 * server message.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView

//发送邮箱或手机验证码
interface SendMsgVerifyCodeContract {

    interface Data { //网络处理
        fun APIsendMsgVerifyCode(type :Int,
                                 phone :String);
    }

    interface View : BaseView { //本地UI操作
        fun psAPIsendMsgVerifyCode(msg: String);
    }
}
