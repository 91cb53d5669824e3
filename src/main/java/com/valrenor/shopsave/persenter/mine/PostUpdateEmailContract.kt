/*
 * Declares the request to change the user's email, with a code and an id, and the callback that
 * receives the server message.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView

//更换用户邮箱
interface PostUpdateEmailContract {

    interface Data { //网络处理
        fun APIpostUpdateEmail(
            email :String,
            emailVerifyCode :String,
            id :String
        );
    }

    interface View : BaseView { //本地UI操作
        fun psAPIpostUpdateEmail(msg: String);
    }
}
