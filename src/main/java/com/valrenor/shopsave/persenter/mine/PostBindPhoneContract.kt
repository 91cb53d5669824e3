/*
 * Declares the phone-binding request and the view callback that receives the server's message
 * string.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView

//绑定用户手机号
interface PostBindPhoneContract {

    interface Data { //网络处理
        fun APIpostBindPhone(
            phone :String,
            phoneVerifyCode :String
        );
    }

    interface View : BaseView { //本地UI操作
        fun psAPIpostBindPhone(msg: String);
    }
}
