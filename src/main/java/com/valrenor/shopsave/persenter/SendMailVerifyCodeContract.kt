/*
 * Pairs a view callback that receives a message with a data request that takes an email and a
 * type.
 */
package com.valrenor.shopsave.persenter

import com.valrenor.shopsave.base.BaseView

interface SendMailVerifyCodeContract{
    interface View:BaseView{
        fun psAPIsendMailVerifyCode(msg: String)
    }

    interface Data{
        fun APIsendMailVerifyCode(email: String, type: String)
    }
}
