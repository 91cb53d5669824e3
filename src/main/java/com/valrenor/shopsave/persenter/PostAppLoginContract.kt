/*
 * Pairs a view callback that receives a UserInfoBean with a login request. All of its credential
 * arguments default to empty strings, which the implementation leaves out of the request.
 */
package com.valrenor.shopsave.persenter

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.UserInfoBean

interface PostAppLoginContract{
    interface View: BaseView{
        fun psAPIpostAppLogin(data: UserInfoBean)
    }

    interface Data {
        fun APIpostAppLogin(loginOrigin: Int, email: String = "", password: String = "", emailVerifyCode: String = "",
                            facebookUserId: String = "", gmailUserId: String = "",countryCode: String = "",
                            phoneNumber: String = "",okUserId:String= "",vkUserId:String= "", yandexUserId:String = "")
    }
}
