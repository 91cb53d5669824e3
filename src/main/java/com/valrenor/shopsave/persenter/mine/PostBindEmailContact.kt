/*
 * Declares binding an email account with its verification code, and the view callback that
 * receives the server's message.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView

/**
 * @des 请求层与V层的数据交互
 */
interface PostBindEmailContact {
    /**
     * m层供p调用方法
     */
    interface Data {
        //绑定邮箱账号
        fun APIpostBindEmail(email:String,emailVerifyCode:String)
    }

    /**
     * v层供p回调数据和更新ui
     */
    interface View : BaseView {
     fun psAPIpostBindEmail(msg: String)
    }
}
