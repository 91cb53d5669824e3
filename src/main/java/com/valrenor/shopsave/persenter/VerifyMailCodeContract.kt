package com.valrenor.shopsave.persenter

import com.valrenor.shopsave.base.BaseView

interface VerifyMailCodeContract {

    interface Data{
        /**
         * <p>
         * 校验邮箱验证码
         *
         * @param type        类型
         * @param email       邮箱
         * @param verifyCode  邮箱验证码
         * <p>
        */
        fun APIverifyMailCode(type: String , email: String , verifyCode: String)
    }


    interface View:BaseView{
        /**
         * Receives the data string when the code check succeeds. Failures go to psShowErrorMsg
         * instead.
         */
        fun psAPIverifyMailCode(msg:String )
    }
}
