/*
 * Pairs the update-password call, whose parameters all default to empty, with the view callback
 * that receives the server's message.
 */
package com.valrenor.shopsave.persenter.user

import com.valrenor.shopsave.base.BaseView

interface PostUpdatePasswordContract {

    interface View : BaseView {

        fun psAPIpostUpdatePassword(  msg:String)
    }

    interface Data {        
                fun APIpostUpdatePassword(email:String="", emailVerifyCode:String="", password:String="", phoneNumber:String="")
    }
}
